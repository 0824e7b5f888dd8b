package base;

public final class Utils {
    private Utils() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
