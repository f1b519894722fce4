package androidx.activity;

/**
 * String building shared by the value classes' toString.
 */
public final class e_2 {
    public static String p(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
