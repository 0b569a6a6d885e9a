package enums;

/**
 * The preference rows' kinds, numbered from 1 (a value's ordinal is value - 1): 1 resize,
 * 2 compression, 3 offline, 4 save photo, 5 skip, 6 default format.
 */
public final class AttrTypeIndex {
    private AttrTypeIndex() {
    }

    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
