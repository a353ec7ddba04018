/*
 * Data object carrying a single gender value stored as an int code.
 */
package android.dreame.module.dto;

public class SetGender extends BaseDTO {
    private int sex;

    public SetGender(int sex) {
        this.sex = sex;
    }

}
