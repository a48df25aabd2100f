/*
 * Maps the two test types to integer codes, Offline to 1 and Online to 2, exposed through
 * getValue.
 */
package co.valmera.app.utils;

public class AppEnums {

    public enum TestType {
        Offline(1), Online(2);

        private final int value;

        TestType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
