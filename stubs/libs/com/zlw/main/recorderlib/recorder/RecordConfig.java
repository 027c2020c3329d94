// Stand-in for ZlwAudioRecorder's RecordConfig (com.zlw.main.recorderlib.recorder): output format and folder.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {

    /**
     * Only MP3 exists here; the library's RecordFormat also has WAV and PCM.
     */
    public enum RecordFormat {
        MP3(".mp3");

        private final String mExtension;

        RecordFormat(String extension) {
            mExtension = extension;
        }

        public String getExtension() {
            return mExtension;
        }
    }

    private RecordFormat mFormat = RecordFormat.MP3;
    private String mRecordDir;

    public RecordFormat getFormat() {
        return mFormat;
    }

    public void setFormat(RecordFormat format) {
        mFormat = format;
    }

    public String getRecordDir() {
        return mRecordDir;
    }

    public void setRecordDir(String recordDir) {
        mRecordDir = recordDir;
    }
}
