package com.czt.mp3recorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the MP3 recorder library (com.czt.mp3recorder, records the microphone to an MP3 file;
 * not served by any registry). The microphone is a device and is not rebuilt: it hears silence.
 * start() opens the file given, stop() writes the recording into it as MP3 frames of silence
 * (MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono) lasting as long as the recording did, so the file
 * exists, plays and uploads like a real one.
 */
public class MP3Recorder {
    private static final int FRAME_BYTES = 417;
    private static final double FRAME_NANOS = 1152 * 1e9 / 44100;

    private final File file;
    private long startedAt = -1;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording into the file; a file that cannot be written fails here, as on a device. */
    public void start() throws IOException {
        if (startedAt >= 0) {
            return;
        }
        new FileOutputStream(file).close();
        startedAt = System.nanoTime();
    }

    /** Ends the recording and writes it; does nothing when none is running. */
    public void stop() {
        if (startedAt < 0) {
            return;
        }
        long frames = Math.max(1, Math.round((System.nanoTime() - startedAt) / FRAME_NANOS));
        startedAt = -1;
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
