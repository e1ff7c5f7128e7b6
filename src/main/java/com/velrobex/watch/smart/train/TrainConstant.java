/*
 * Holds integer codes for outdoor training types, target kinds and sport category groups, plus
 * TRAIN_TYPE, which pairs each training code with a display label. The labels start as built-in
 * English strings and can be replaced for the whole process through setLables.
 */
package com.velrobex.watch.smart.train;

/**
 * 训练类型标识
 */
public class TrainConstant {

    public static final int SPORT_WALK = 0;//户外步行
    public static final int SPORT_RUN = 1;//户外跑步
    public static final int SPORT_CYCL = 2;//户外骑车

    public static final int TARGET_KM = 0;
    public static final int TARGET_CAL = 1;
    public static final int TARGET_TM = 2;

    public static final int Fitness = 0;
    public static final int DanceCategory =  1;
    public static final int LeisureSports =  2;
    public static final int Balls = 3;
    public static final int WaterProjects=4;
    public static final int IceProject = 5;
    public static final int ExtremeSports=6;
    public static final int Other=7;

    public enum TRAIN_TYPE{
        WALK(TrainConstant.SPORT_WALK, "Outdoor Walking"),
        SRUN(TrainConstant.SPORT_RUN, "Outdoor Run"),
        CYCL(TrainConstant.SPORT_CYCL, "Outdoor cycling");

        private int code;
        private String lable;

        TRAIN_TYPE(int code, String lable) {
            this.code = code;
            this.lable = lable;
        }

        /**
         * Needs at least three strings in WALK, SRUN, CYCL order; fewer throws
         * ArrayIndexOutOfBoundsException. Enum constants are single shared instances, so every
         * caller sees the new labels until they are replaced.
         */
        public static void setLables(String... lables){
            TRAIN_TYPE.WALK.setLable(lables[0]);
            TRAIN_TYPE.SRUN.setLable(lables[1]);
            TRAIN_TYPE.CYCL.setLable(lables[2]);
        }

        /**
         * Linear scan over values(); a code with no match returns WALK, so indexOf(7) gives WALK
         * while indexOf(2) gives CYCL.
         */
        public static TRAIN_TYPE indexOf(int code){
            TRAIN_TYPE type = WALK;
            TRAIN_TYPE[] types = TRAIN_TYPE.values();
            for (int i = 0; i < types.length; i++) {
                if (code==types[i].getCode()){
                    type = types[i];
                    break;
                }
            }
            return type;
        }

        public int getCode() {
            return code;
        }

        /**
         * Changes the code held by the shared constant, which indexOf then matches against.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }
}
