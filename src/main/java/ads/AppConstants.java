/*
 * Holds static values and flags for the whole process: five numeric thresholds, two SKU names, a
 * shared cache and two initialization flags. The cache is a ConcurrentHashMap, so it rejects null
 * keys and values.
 */
package ads;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AppConstants {
    public static double thresholdA = 5.0;
    public static double thresholdB = 2.0;
    public static double thresholdC = 3.0;
    public static double thresholdD = 2.0;
    public static double thresholdE = 4.0;
    public static String premiumSku = "iptools_premium";
    public static String corpSku = "iptools_corp";
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
    public static boolean initialized = false;
    public static boolean initRunning = false;
}
