/*
 * Unlike Huawei's, setHmsScanTypes here takes a single type only.
 */
package com.huawei.hms.ml.scan;

/**
 * Stand-in for Huawei's scan kit options, which can't be had here: the code formats to look for
 * (0: all of them), handed to the scan screen as an int.
 */
public class HmsScanAnalyzerOptions {

    public final int mode;

    private HmsScanAnalyzerOptions(int mode) {
        this.mode = mode;
    }

    public static class Creator {
        private int mode;

        public Creator setHmsScanTypes(int type) {
            mode = type;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode);
        }
    }
}
