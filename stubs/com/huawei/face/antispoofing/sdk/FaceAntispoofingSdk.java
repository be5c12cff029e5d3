// Stand-in for the face antispoofing SDK (device and cloud liveness), which no registry serves:
// its entry point, running a liveness session over the preview frames it is fed.
package com.huawei.face.antispoofing.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.face.antispoofing.exception.ValidateException;
import com.huawei.face.antispoofing.http.ValidateCodeEnum;
import com.huawei.face.antispoofing.listener.FaceAntispoofingResultListener;
import com.huawei.face.antispoofing.meta.DetectResult;
import com.huawei.face.antispoofing.meta.DetectTypeEnum;
import com.huawei.face.antispoofing.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The liveness rule of this stand-in:
 * <ul>
 * <li>Frames are NV21 (width * height * 3 / 2 bytes). A frame shows a face when the luma of its
 * centre (the middle half across and down, every 4th pixel) is not uniform: its standard
 * deviation is at least {@link #FACE_MIN_STDDEV}.</li>
 * <li>A session asks for {@link #ACTION_COUNT} different actions picked at random. An action is
 * done after {@link #FRAMES_PER_ACTION} frames with a face; frames without one are only counted
 * and prompted about (onDetecting).</li>
 * <li>When an action is not done within InputData.timeoutMs of its start, onDetectTimeOut is
 * called and frames are ignored until restartSession.</li>
 * <li>After the last action come onDetectLocalFinish and the verdict onDetectFinish, both a
 * success holding the frame with the most luma contrast as JPEG bytes. No cloud is reached.</li>
 * </ul>
 * The licence cannot be checked here, so initSdk refuses every licence unless a test has called
 * {@link #acceptLicenceForTest(boolean)}.
 */
public class FaceAntispoofingSdk {
    private static final String TAG = "FaceAntispoofingSdk";
    public static final double FACE_MIN_STDDEV = 8;
    public static final int FRAMES_PER_ACTION = 10;
    public static final int ACTION_COUNT = 2;

    public static boolean LOG = false;
    private static boolean licenceAccepted = false;
    private static final FaceAntispoofingSdk INSTANCE = new FaceAntispoofingSdk();

    private InputData inputData;
    private String language;
    private boolean initialized;

    private FaceAntispoofingResultListener listener;
    private List<DetectTypeEnum> actions;
    private int actionIndex;
    private int faceFrames;
    private int frameCount;
    private boolean running;
    private boolean facePresent;
    /** Bumped whenever the running action changes or the session ends, so stale timeouts drop. */
    private int stamp;
    private byte[] bestFrame;
    private int bestWidth;
    private int bestHeight;
    private double bestScore;

    /** What the host hands the SDK; the token, endpoint and project address the cloud check. */
    public static class InputData {
        public String sdkLicence;
        public String token;
        public String sdkToken;
        public String projectId;
        public String orderId;
        public String apiVersion;
        public String apiEndpoint;
        public int timeoutMs;
        public float confidenceThred;
    }

    public static FaceAntispoofingSdk getInstance() {
        return INSTANCE;
    }

    /** Test hook: lets initSdk accept a (non-empty) licence in the calling test. */
    public static void acceptLicenceForTest(boolean accept) {
        licenceAccepted = accept;
    }

    /**
     * Keeps the input data and the prompt language ("zh" gives Chinese prompts, anything else
     * English) and runs the licence check.
     */
    public synchronized boolean initSdk(Activity activity, InputData inputData, String language) {
        this.inputData = inputData;
        this.language = language;
        initialized = licenceAccepted && !TextUtils.isEmpty(inputData.sdkLicence);
        log("initSdk " + initialized);
        return initialized;
    }

    public boolean isInitializedSucceed() {
        return initialized;
    }

    public InputData getInputData() {
        return inputData;
    }

    public synchronized void startNewSession(FaceAntispoofingResultListener listener) throws ValidateException {
        if (!initialized) {
            throw new ValidateException(ValidateCodeEnum.SDK_NOT_INITIALIZED);
        }
        if (TextUtils.isEmpty(inputData.sdkToken)) {
            throw new ValidateException(ValidateCodeEnum.TOKEN_EMPTY);
        }
        this.listener = listener;
        List<DetectTypeEnum> all = new ArrayList<>(Arrays.asList(DetectTypeEnum.values()));
        Collections.shuffle(all);
        actions = all.subList(0, ACTION_COUNT);
        begin();
    }

    /** Starts the session's actions again from the first. */
    public synchronized void restartSession() {
        if (listener != null) {
            begin();
        }
    }

    public synchronized void stopSession() {
        running = false;
        stamp++;
    }

    public synchronized void onDetect(byte[] nv21, int width, int height) {
        if (!running) {
            return;
        }
        frameCount++;
        double score = lumaStdDev(nv21, width, height);
        boolean face = score >= FACE_MIN_STDDEV;
        log("frame " + frameCount + " score " + score);
        if (face != facePresent) {
            facePresent = face;
            FaceAntispoofingResultListener l = listener;
            String msg = face ? "" : "zh".equals(language) ? "请将脸部置于圆框内" : "Place your face inside the circle";
            ThreadUtils.getInstance().runOnUiThread(() -> l.onDetecting(face ? 0 : 1, msg));
        }
        if (!face) {
            return;
        }
        if (score > bestScore) {
            bestScore = score;
            bestFrame = nv21.clone();
            bestWidth = width;
            bestHeight = height;
        }
        if (++faceFrames < FRAMES_PER_ACTION) {
            return;
        }
        faceFrames = 0;
        if (++actionIndex < actions.size()) {
            startAction();
            return;
        }
        running = false;
        stamp++;
        DetectResult result = DetectResult.success(toJpeg(bestFrame, bestWidth, bestHeight));
        FaceAntispoofingResultListener l = listener;
        ThreadUtils.getInstance().runOnUiThread(() -> {
            l.onDetectLocalFinish(result);
            l.onDetectFinish(result);
        });
    }

    private void begin() {
        actionIndex = 0;
        faceFrames = 0;
        frameCount = 0;
        facePresent = true;
        bestFrame = null;
        bestScore = 0;
        running = true;
        startAction();
    }

    /** Announces the current action and arms its timeout. */
    private void startAction() {
        final int myStamp = ++stamp;
        DetectTypeEnum action = actions.get(actionIndex);
        FaceAntispoofingResultListener l = listener;
        log("action " + action.getDesc());
        ThreadUtils.getInstance().runOnUiThread(() -> l.onDetectChange(action));
        ThreadUtils.getInstance().runOnUiPostDelayed(() -> {
            synchronized (FaceAntispoofingSdk.this) {
                if (myStamp != stamp || !running) {
                    return;
                }
                running = false;
                stamp++;
            }
            l.onDetectTimeOut();
        }, inputData.timeoutMs);
    }

    private static double lumaStdDev(byte[] nv21, int width, int height) {
        long sum = 0;
        long sumSq = 0;
        int n = 0;
        for (int y = height / 4; y < height * 3 / 4; y += 4) {
            for (int x = width / 4; x < width * 3 / 4; x += 4) {
                int luma = nv21[y * width + x] & 0xFF;
                sum += luma;
                sumSq += luma * luma;
                n++;
            }
        }
        if (n == 0) {
            return 0;
        }
        double mean = (double) sum / n;
        return Math.sqrt(Math.max(0, (double) sumSq / n - mean * mean));
    }

    /** NV21 to ARGB (BT.601), then JPEG at quality 90. */
    private static byte[] toJpeg(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                argb[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    private static void log(String msg) {
        if (LOG) {
            Log.d(TAG, msg);
        }
    }
}
