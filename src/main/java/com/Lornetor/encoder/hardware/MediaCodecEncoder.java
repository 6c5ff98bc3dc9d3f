/*
 * Re-encodes a video file at a smaller resolution on the device's hardware codecs and keeps its
 * audio. Callers chain getManager, aspect, scale and file, then call start, which runs transcode
 * on a new thread. In transcode an extractor feeds the decoder, the decoder renders each frame
 * into a SurfaceTexture, drawFrame copies that texture with a shader onto the encoder's input
 * surface, and the encoded buffers go into an MP4 muxer; copyAudio then appends the audio samples.
 * The GL fields are built by initGl and torn down by releaseGl within one transcode, and the
 * stopped flag set by stop ends every loop and suppresses the callbacks.
 */
package com.Lornetor.encoder.hardware;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.Lornetor.R;
import com.Lornetor.encoder.ffmpeg.ExecuteBinaryResponseHandler;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Video resolution changer using the device's MediaCodec (API 18 and up). As in FFmpegEncoder,
 * the short side becomes aspect().get() and the long side keeps the ratio of scale(). Decoded
 * frames are drawn with OpenGL onto the encoder's input surface, and the audio track is copied
 * as it is. Callbacks run on the encoding thread.
 */
public class MediaCodecEncoder {
    /**
     * H.264 is the only video format this class produces.
     */
    private static final String MIME_VIDEO = "video/avc";
    // FFmpegEncoder's 1000k at 24 frames a second
    private static final int BITRATE = 1000 * 1000;
    private static final int FRAME_RATE = 24;
    /**
     * The interval is in seconds, so at 24 frames a second a key frame comes about every 24
     * frames.
     */
    private static final int I_FRAME_INTERVAL = 1;
    /**
     * Each dequeue waits at most 10 ms, so a loop pass with no buffers ready blocks for about 30
     * ms before it checks stopped again.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * This is how long drawFrame waits for the SurfaceTexture callback before it throws, which
     * ends the encode as a failure.
     */
    private static final long FRAME_WAIT_MS = 2500;
    /**
     * EGL config attribute that asks for a surface a video encoder can consume; initGl adds it to
     * the attribute list.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Passes positions through and maps texture coordinates by the SurfaceTexture transform
     * matrix, which accounts for how the decoder laid the frame out in its buffer.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}\n";
    /**
     * Samples the external OES texture that SurfaceTexture fills; a plain sampler2D cannot read
     * that texture, which is why the extension line is needed.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}\n";
    // x, y, u, v of a triangle strip over the whole surface
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};

    /**
     * The application context is held, so a long encode does not keep an activity alive.
     */
    private Context context;
    private FileUtils.Aspect baseAspect;
    private File file;
    /**
     * Target display size set by scale(); both stay zero until scale() runs.
     */
    private int width, height;
    /**
     * Declared volatile because stop() writes it on the caller's thread while the encode thread
     * reads it on every loop pass.
     */
    private volatile boolean stopped;

    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private SurfaceTexture surfaceTexture;
    private int program;
    private FloatBuffer quad;
    /**
     * Reused for every frame and refilled from the SurfaceTexture before each draw.
     */
    private final float[] texMatrix = new float[16];
    /**
     * frameLock guards frameAvailable: the SurfaceTexture listener sets it, and drawFrame waits
     * for it and clears it, one frame at a time.
     */
    private final Object frameLock = new Object();
    private boolean frameAvailable;

    MediaCodecEncoder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call builds a fresh encoder with its own state.
     */
    public static MediaCodecEncoder getManager(Context context) {
        return new MediaCodecEncoder(context);
    }

    public MediaCodecEncoder aspect(FileUtils.Aspect baseAspect) {
        this.baseAspect = baseAspect;
        return this;
    }

    public MediaCodecEncoder file(File file) {
        this.file = file;
        return this;
    }

    /**
     * aspect() must run first. The width and height given are those the video is shown at; the
     * long side is rounded up to an even number, e.g. 1920x1080 at 480 gives 854x480.
     */
    public MediaCodecEncoder scale(int width, int height) {
        int base = baseAspect.get();
        int size = (int) Math.ceil((double) (base * Math.max(width, height)) / Math.min(width, height));
        // Adds one only when the size is odd, e.g. 853 becomes 854, since encoders working in
        // 4:2:0 colour need even dimensions.
        size += size % 2;
        // Landscape or square input puts size on the width; portrait input such as 1080x1920 at
        // 480 gives 480x854.
        this.width = width >= height ? size : base;
        this.height = width >= height ? base : size;
        return this;
    }

    /**
     * Encodes on a new thread into the cache folder, then calls onSuccess with the output path
     * or onFailure with a message. After stop() neither is called.
     */
    public MediaCodecEncoder start(final ExecuteBinaryResponseHandler handler) {
        CLog.e("mediaCodecEncoder start! " + width + "x" + height);

        new Thread() {
            public void run() {
                // Output goes under the app cache directory, with a name from createTempName
                // ending in mp4.
                String outputFile = AppUtils.getIndividualCacheDirectoryPath(context) + FileUtils.createTempName("mp4");
                try {
                    transcode(outputFile, handler);
                    // A stopped run returns normally from transcode with an unfinished file, which
                    // is deleted here rather than reported.
                    if (stopped) {
                        new File(outputFile).delete();
                    } else {
                        handler.onSuccess(outputFile);
                    }
                } catch (Exception e) {
                    // Any exception, including the IllegalStateException from drawFrame or initGl,
                    // removes the partial output; onFailure gets only a localized message, and the
                    // cause goes to the log.
                    AppUtils.printStackTrace(e);
                    new File(outputFile).delete();
                    if (!stopped) {
                        handler.onFailure(context.getString(R.string.toast_post_video_encoding_error));
                    }
                }
            }
        }.start();

        return this;
    }

    /**
     * Stop Encoding thread.
     */
    public void stop() {
        // Only sets the flag. The encode thread sees it at its next loop pass, so resources are
        // released later on that thread, not here.
        stopped = true;
    }

    /**
     * Runs the whole decode, draw, encode and mux pipeline on the calling thread. It returns when
     * the encoder reports end of stream or stop() is seen, and the finally block releases the
     * extractor, codecs, surfaces, GL state and muxer whichever way it ends.
     */
    private void transcode(String outputFile, ExecuteBinaryResponseHandler handler) throws IOException {
        String path = file.getAbsolutePath();
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        Surface encoderSurface = null;
        Surface decoderSurface = null;

        try {
            extractor.setDataSource(path);
            int videoTrack = -1;
            int audioTrack = -1;
            // Takes the first video track and the first audio track; any further tracks of either
            // kind are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            if (videoTrack < 0) {
                // A file with no video track fails the encode through the catch in start().
                throw new IOException("no video track: " + path);
            }
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            MediaFormat audioFormat = audioTrack >= 0 ? extractor.getTrackFormat(audioTrack) : null;
            // Without a duration, progress stays 0 and onProgress is never called.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            // Only the video track is selected here; copyAudio later reads the audio with a
            // separate extractor.
            extractor.selectTrack(videoTrack);

            // Frames are encoded as stored and the rotation tag is copied, so a portrait video
            // stored sideways is encoded sideways too.
            int rotation = getRotation(path);
            // At 90 or 270 degrees the stored frame is sideways, so width and height swap: a
            // 480x854 portrait target stored at 90 is encoded as 854x480.
            int outWidth = rotation % 180 == 0 ? width : height;
            int outHeight = rotation % 180 == 0 ? height : width;

            MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME_VIDEO, outWidth, outHeight);
            // COLOR_FormatSurface makes the encoder take its frames from createInputSurface
            // instead of from byte buffers.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            encoder = MediaCodec.createEncoderByType(MIME_VIDEO);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            encoderSurface = encoder.createInputSurface();
            // GL must be current on this surface before any drawing, and initGl also creates the
            // SurfaceTexture that the decoder surface wraps next.
            initGl(encoderSurface);
            encoder.start();

            decoderSurface = new Surface(surfaceTexture);
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Because the decoder is configured with a surface, releaseOutputBuffer(index, true)
            // sends each frame to the SurfaceTexture instead of returning bytes.
            decoder.configure(inputFormat, decoderSurface, null, 0);
            decoder.start();

            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The rotation is stored as a tag rather than applied, which matches the swap of
            // outWidth and outHeight above.
            muxer.setOrientationHint(rotation);
            // Both stay -1 until the encoder's format change; the audio index also stays -1 when
            // the source has no audio.
            int muxerVideoTrack = -1;
            int muxerAudioTrack = -1;

            // Uses the array form of buffer access; the encoder's output array is fetched again
            // when the codec reports that it changed.
            ByteBuffer[] decoderInputs = decoder.getInputBuffers();
            ByteBuffer[] encoderOutputs = encoder.getOutputBuffers();
            MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encoded = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            int lastProgress = 0;

            // Each pass feeds at most one input sample, drains at most one decoded frame and
            // handles one encoder result, so the three stages advance in step. The loop ends at
            // the encoder's end-of-stream flag or when stopped.
            while (!encoderDone && !stopped) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoderInputs[index], 0);
                        // readSampleData returns a negative size at end of file; an empty buffer
                        // flagged end of stream tells the decoder that no more input comes.
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample's timestamp passes through decoder and encoder unchanged
                            // and becomes the output frame's time.
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }

                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US);
                    if (index >= 0) {
                        // Zero-size buffers, such as one carrying only end of stream, are released
                        // without rendering, because drawFrame would otherwise wait for a frame
                        // that never comes.
                        boolean render = decoded.size > 0;
                        // Releasing with render true pushes the frame to the SurfaceTexture
                        // asynchronously; drawFrame then waits for its callback.
                        decoder.releaseOutputBuffer(index, render);
                        if (render) {
                            drawFrame();
                            // EGL takes the timestamp in nanoseconds, so microseconds are
                            // multiplied by 1000: 40000 us becomes 40000000 ns.
                            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, decoded.presentationTimeUs * 1000);
                            // Swapping buffers hands the drawn frame to the encoder's input
                            // surface.
                            EGL14.eglSwapBuffers(eglDisplay, eglSurface);

                            // Gives the percent of the source duration reached; a frame at 3 s of
                            // a 12 s video gives 25.
                            int progress = durationUs > 0 ? (int) (decoded.presentationTimeUs * 100 / durationUs) : 0;
                            // Progress is reported only when it changes and lies strictly between
                            // 0 and 100, so onProgress never sees 0 or 100.
                            if (progress != lastProgress && progress > 0 && progress < 100) {
                                lastProgress = progress;
                                handler.onProgress(progress);
                            }
                        }
                        if ((decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            decoderDone = true;
                            // End of stream reaches the encoder through the surface after the last
                            // decoded frame, and the loop keeps draining the encoder until the
                            // encoder flags it too.
                            encoder.signalEndOfInputStream();
                        }
                    }
                }

                int index = encoder.dequeueOutputBuffer(encoded, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputs = encoder.getOutputBuffers();
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer starts once every track is known, and the encoder's format is
                    // only known now.
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        muxerAudioTrack = muxer.addTrack(audioFormat);
                    }
                    // muxer.start() must follow every addTrack. MediaCodec reports the format
                    // change before the first encoded buffer, so muxerVideoTrack is set by the
                    // time any data is written.
                    muxer.start();
                } else if (index >= 0) {
                    // codec config data already went to the muxer with the output format
                    if ((encoded.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encoded.size > 0) {
                        ByteBuffer data = encoderOutputs[index];
                        // Position and limit bound the bytes that writeSampleData takes to this
                        // buffer's frame.
                        data.position(encoded.offset);
                        data.limit(encoded.offset + encoded.size);
                        muxer.writeSampleData(muxerVideoTrack, data, encoded);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    // The end-of-stream buffer is still written above when it carries data.
                    encoderDone = (encoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }

            // Audio is muxed in a second pass, after all video samples are written.
            if (muxerAudioTrack >= 0 && !stopped) {
                copyAudio(path, audioTrack, muxer, muxerAudioTrack);
            }
            // A stopped encode skips muxer.stop, so the file is left unfinished and start()
            // deletes it.
            if (!stopped) {
                muxer.stop();
            }
        } finally {
            // Codecs are released before their surfaces, and the GL teardown comes before the
            // encoder surface that the EGL window surface was built on.
            extractor.release();
            if (decoder != null) decoder.release();
            if (encoder != null) encoder.release();
            if (decoderSurface != null) decoderSurface.release();
            releaseGl();
            if (encoderSurface != null) encoderSurface.release();
            if (muxer != null) muxer.release();
        }
    }

    /**
     * Reads the container's rotation tag in degrees; a missing tag counts as 0, and a non-numeric
     * one throws and fails the encode.
     */
    private int getRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return rotation != null ? Integer.parseInt(rotation) : 0;
        } finally {
            retriever.release();
        }
    }

    /**
     * Reopens the file with its own extractor, so the video extractor's position does not matter,
     * and copies each compressed audio sample without decoding it.
     */
    private void copyAudio(String path, int track, MediaMuxer muxer, int muxerTrack) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            // The buffer is sized by the track's max input size, or 256 KiB when the format omits
            // that value.
            ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            // Stops at the end of the track, when readSampleData returns a negative size, or when
            // stopped.
            while ((size = extractor.readSampleData(buffer, 0)) >= 0 && !stopped) {
                // MediaExtractor.SAMPLE_FLAG_SYNC has the value of BUFFER_FLAG_KEY_FRAME
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(muxerTrack, buffer, info);
                extractor.advance();
            }
        } finally {
            extractor.release();
        }
    }

    /**
     * Makes an EGL context current on the encoder's input surface and a SurfaceTexture for the
     * decoder to draw into.
     */
    private void initGl(Surface surface) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major and minor version into the two slots of one array.
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for one config with 8-bit RGB, ES 2 and the recordable flag, and uses the first
        // match.
        EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0);
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The window surface wraps the encoder's input surface, so eglSwapBuffers in the loop
        // delivers frames to the encoder.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        // The shaders, texture and SurfaceTexture below all need a current context, so setup stops
        // here on failure.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // glVertexAttribPointer with a client buffer needs a direct buffer in native order: 16
        // floats at 4 bytes each.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // SurfaceTexture can only fill an external OES texture, and linear filtering does the
        // resize from the source size to the encoder size.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Without a Looper on this thread the listener runs on the main thread.
        surfaceTexture = new SurfaceTexture(textures[0]);
        // The listener only sets the flag and wakes the waiter; the texture update happens in
        // drawFrame on the GL thread, where updateTexImage must run.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture st) {
                synchronized (frameLock) {
                    frameAvailable = true;
                    frameLock.notifyAll();
                }
            }
        });
    }

    private int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Waits for the frame the decoder just released and draws it over the whole encoder surface.
     */
    private void drawFrame() {
        synchronized (frameLock) {
            // The deadline is fixed once, so spurious wakeups do not stretch the 2.5 s budget.
            long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
            while (!frameAvailable) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new IllegalStateException("decoded frame did not arrive");
                }
                try {
                    // wait releases frameLock, so the listener can set the flag.
                    frameLock.wait(wait);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Cleared before drawing, so the callback for the next frame is counted afresh.
            frameAvailable = false;
        }
        // Latches the newest frame into the texture; this must run on the thread whose EGL context
        // is current.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);

        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        // A stride of 16 bytes covers four floats per vertex: x and y start at float 0, u and v at
        // float 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        // Four vertices drawn as a strip make two triangles over clip space -1 to 1, so the frame
        // is stretched to the encoder size.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void releaseGl() {
        // Also runs when initGl failed partway. Both fields are set to null, so a second call does
        // nothing.
        if (eglDisplay != null) {
            // The context is unbound before the surface and the context are destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
