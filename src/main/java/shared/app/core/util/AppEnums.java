/*
 * Yes/no enum whose codes, NO as 0 and YES as 1, are compared with integer flags such as hidden
 * state and permissions.
 */
package shared.app.core.util;

public class AppEnums {

    public enum YesNo {
        NO(0), YES(1);

        private final int value;

        YesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
