// Stand-in for the face antispoofing SDK (device and cloud liveness), which no registry serves:
// the actions a session asks for.
package com.huawei.face.antispoofing.meta;

public enum DetectTypeEnum {
    nod("nod"),
    turn_left("turn left"),
    turn_right("turn right"),
    open_mouth("open mouth"),
    blink_eye("blink eye");

    private final String desc;

    DetectTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
