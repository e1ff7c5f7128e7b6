/*
 * Maps a BMI to level 0 to 3 at cutoffs 18.5, 24 and 28, with each cutoff counted in the higher
 * level, so 24.0 gives 2.
 */
package com.velrobex.watchapp.healthuikit.api;

public class BmiLevel {

    public static int getLevel(float bmi){

        if (bmi < 18.5){
            return 0;
        }else if(bmi >= 18.5 && bmi < 24){
            return 1;
        }else if(bmi >= 24  && bmi < 28){
            return 2;
        }else if(bmi >= 28){
            return 3;
        }
        // Reached only for NaN, where every comparison above is false.
        return 0;
    }
}
