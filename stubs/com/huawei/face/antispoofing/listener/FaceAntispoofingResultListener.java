// Stand-in for the face antispoofing SDK (device and cloud liveness), which no registry serves:
// the listener a liveness session reports to.
package com.huawei.face.antispoofing.listener;

import com.huawei.face.antispoofing.meta.DetectResult;
import com.huawei.face.antispoofing.meta.DetectTypeEnum;

/**
 * Callbacks of one liveness session, delivered on the UI thread.
 */
public interface FaceAntispoofingResultListener {

    /**
     * A prompt while detecting: errorCode 1 with a message when no face is seen, 0 with an empty
     * message when a face is back.
     */
    void onDetecting(int errorCode, String msg);

    /** The action the user must perform now. */
    void onDetectChange(DetectTypeEnum detectTypeEnum);

    /** The current action did not complete within InputData.timeoutMs. */
    void onDetectTimeOut();

    /** Every action is done on the device; the cloud verdict follows. */
    void onDetectLocalFinish(DetectResult result);

    /** The cloud verdict; on success getData() is the liveness photo as JPEG bytes. */
    void onDetectFinish(DetectResult result);
}
