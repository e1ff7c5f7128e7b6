/*
 * Settings holder for logging and crash capture: callers chain the Build setters and then call
 * build. CrashConfig keeps a reference to the Build instead of copying its fields, so a setter
 * called on the same Build after build() changes what the getters return. Anything never set reads
 * as false or null.
 */
package com.velrobex.watchapp.log.api;

public class CrashConfig {

    public CrashConfig(Build build){

        this.build=build;
    }
    private Build build;

    /**
     * Each setter returns this, so calls can be chained.
     */
    public static class Build{

        private boolean openLogDebug;//是否打开日志保存
        private boolean openCrashDebug;//是否打开崩溃保存
        private String logPath;//日志保存路径
        private String crashPath;//崩溃保存路径

        public Build setOpenLogDebug(boolean openLogDebug) {
            this.openLogDebug = openLogDebug;
            return  this;
        }

        public Build setOpenCrashDebug(boolean openCrashDebug) {
            this.openCrashDebug = openCrashDebug;
            return  this;
        }

        public Build setLogPath(String logPath) {
            this.logPath = logPath;
            return  this;
        }

        public Build setCrashPath(String crashPath) {
            this.crashPath = crashPath;
            return this;
        }

        public CrashConfig build() {

            return new CrashConfig(this);
        }
    }

    public boolean isOpenLogDebug() {
        return build.openLogDebug;
    }

    public boolean isOpenCrashDebug() {
        return build.openCrashDebug;
    }

    public String getLogPath() {
        return build.logPath;
    }

    public String getCrashPath() {
        return build.crashPath;
    }

}
