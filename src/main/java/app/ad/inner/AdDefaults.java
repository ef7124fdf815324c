/*
 * Holds one mutable static flag, enabled, which starts as true.
 */
package app.ad.inner;

public class AdDefaults {
    public static boolean enabled = true;
}
