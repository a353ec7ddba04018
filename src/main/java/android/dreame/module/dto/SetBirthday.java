/*
 * Data object carrying a single birthday value stored as a long.
 */
package android.dreame.module.dto;

public class SetBirthday extends BaseDTO {
  private long birthday;

  public SetBirthday(long birthday) {
    this.birthday = birthday;
  }
}
