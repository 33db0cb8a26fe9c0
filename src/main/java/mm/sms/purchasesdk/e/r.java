package mm.sms.purchasesdk.e;

/**
 * The screen ratio that d scales the layout dimensions by; 1.0 keeps them as written.
 */
public class r {
	public static float b = 1.0f;
}
