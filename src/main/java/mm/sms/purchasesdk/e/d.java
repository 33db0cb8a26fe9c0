/*
 * Reads one layout element's attributes from a map of strings and turns them into Android values:
 * pixel sizes multiplied by r.b, gravity flags, orientation, an ARGB color, booleans and floats.
 * c(HashMap) is the entry point: it looks up each key, passes it to the matching parser and stores
 * the result in a field that the getters return unchanged. The map set by d(HashMap) and the list
 * set by a(ArrayList) are held as given and only returned by b_5 and a_8. The numeric parsers
 * throw NumberFormatException on non-numeric text.
 */
package mm.sms.purchasesdk.e;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class d {
	private String l;
	private HashMap c = null;
	private ArrayList b = null;
	private Boolean singleLine = false;

	private String a;
	private int i;
	private int j;
	private String content;
	private String bitmap;
	private String m;
	private String n;
	private String o;

	private Boolean clickable = false;
	private int q;
	private int p;
	private int A;
	private int z;
	private int w;
	private int h;
	private int e;
	private int f;
	private int g;
	private int padding;
	private int v;
	private int s;
	private int t;
	private int u;
	private int[] gravity;
	private int x;
	private int y;

	private final int MAX_GRAVITIES = 64;
	private float alpha = 1.0f;
	
	public d() {
		this.c = new HashMap();
		this.b = new ArrayList();
	}

	/**
	 * Returns a Gravity flag for some names and a RelativeLayout rule constant for others, in the
	 * same int, so the caller must apply it to the right kind of layout. An unknown or differently
	 * cased name gives -1, and a null argument throws NullPointerException.
	 */
	private int b(String paramString) {
		int i = -1;
		if (paramString.equals("center")) {
			i = Gravity.CENTER;
		} else if (paramString.equals("top")) {
			i = Gravity.TOP;
		} else if (paramString.equals("bottom")) {
			i = Gravity.BOTTOM;
		} else if (paramString.equals("left")) {
			i = Gravity.LEFT;
		} else if (paramString.equals("right")) {
			i = Gravity.RIGHT;
		} else if (paramString.equals("center_horizontal")) {
			i = Gravity.CENTER_HORIZONTAL;
		} else if (paramString.equals("center_vertical")) {
			i = Gravity.CENTER_VERTICAL;
		} else if (paramString.equals("r_center_vertical")) {
			i = RelativeLayout.CENTER_VERTICAL;
		} else if (paramString.equals("center_in_parent")) {
			i = RelativeLayout.CENTER_IN_PARENT;
		} else if (paramString.equals("align_parent_left")) {
			i = RelativeLayout.ALIGN_PARENT_LEFT;
		} else if (paramString.equals("align_parent_right")) {
			i = RelativeLayout.ALIGN_PARENT_RIGHT;
		} else if (paramString.equals("align_parent_bottom")) {
			i = RelativeLayout.ALIGN_PARENT_BOTTOM;
		} else if (paramString.equals("r_center_horizontal")) {
			i = RelativeLayout.CENTER_HORIZONTAL;
		}
		return i;
	}

	// Scales a dimension value by the screen ratio
	private int d(String paramString) {
		int widthRatio = 0;
		if (paramString != null) {
			// Casting truncates toward zero: if r.b were 1.5, "10" gives 15, "3" gives 4 and "-3"
			// gives -4. The text is not trimmed, so " 10" or "" throws.
			widthRatio = (int) (Integer.parseInt(paramString) * r.b);
		}
		return widthRatio;
	}

	public float a() {
		return alpha;
	}

	/**
	 * Blank text keeps the default 1.0; otherwise "0.5" gives 0.5.
	 */
	public float a(String paramString) {
		float result = 1.0f;
		if(paramString != null && paramString.trim().length() > 0){
			result = Float.parseFloat(paramString);
		}
		return result;
	}
	
	/**
	 * Unlike a(String), there is no blank check, so "" throws rather than giving 0.
	 */
	public int a_4(String paramString) {
		int result = 0;

		if (paramString != null) {
			result = Integer.parseInt(paramString);
		}
		return result;
	}
	
	public Boolean a_5() {
		return clickable;
	}

	/**
	 * Only exact lowercase "true" gives true; "True" or " true" gives false.
	 */
	public Boolean a_6(String paramString) {
		Boolean resultBoolean;

		if ((paramString != null) && (paramString.equals("true"))) {
			resultBoolean = Boolean.valueOf(true);
		} else {
			resultBoolean = Boolean.valueOf(false);
		}
		return resultBoolean;
	}

	public String a_7() {
		return this.l;
	}

	public ArrayList a_8() {
		return b;
	}

	public void a(ArrayList list) {
		b = list;
	}

	public int[] a_9() {
		return this.gravity;
	}

	/**
	 * Besides returning the array, this replaces the gravity field, so a_9 sees the latest parse.
	 */
	public int[] a_10(String paramString) {
		// With no gravity given, the result is a single default entry of Gravity.CENTER.
		if (paramString == null) {
			this.gravity = new int[1];
			this.gravity[0] = Gravity.CENTER;
		} else {
			if (paramString.contains("|")) {
				// split takes a regex, so the pipe must be escaped. "center|top" gives {CENTER,
				// TOP}. Trailing empty parts are dropped, but "|center" keeps a leading "" and
				// gives {-1, CENTER}.
				String[] v = paramString.split("\\|");
				int cnt = v.length;
				
				this.gravity = new int[cnt];
				
				// At most MAX_GRAVITIES names are parsed; with more parts, the extra array slots stay 0.
				for (int j = 0; j < cnt && j < MAX_GRAVITIES; j++) {
					gravity[j] = b(v[j]);
				}
			} else {
				this.gravity = new int[1];
				this.gravity[0] = b(paramString);
			}
		}

		return this.gravity;
	}

	public Boolean b() {
		return singleLine;
	}

	/**
	 * Gives the same result as a_6 for every input: true only for exact "true".
	 */
	public Boolean b_3(String paramString) {
		Boolean resultBoolean;

		if ((paramString == null) || (paramString.trim().length() <= 0)) {
			resultBoolean = Boolean.valueOf(false);
		} else if (paramString.equals("true")) {
			resultBoolean = Boolean.valueOf(true);
		} else {
			resultBoolean = Boolean.valueOf(false);
		}

		return resultBoolean;
	}

	public HashMap b_5() {
		return c;
	}

	/**
	 * Only "vertical" gives LinearLayout.VERTICAL; null or anything else gives
	 * LinearLayout.HORIZONTAL. The result is also stored in z.
	 */
	public int c(String paramString) {
		if (paramString != null) {
			if (paramString.equals("vertical")) {
				this.z = LinearLayout.VERTICAL;
			} else {
				this.z = LinearLayout.HORIZONTAL;
			}
		} else {
			this.z = LinearLayout.HORIZONTAL;
		}

		return this.z;
	}

	/**
	 * Every lookup uses the key exactly as spelled, including "margingBottom" and "stytle"; a
	 * missing key reaches its parser as null.
	 */
	public void c(HashMap map) {
		m = (String) map.get("background");
		n = (String) map.get("pressedBG");
		o = (String) map.get("focusedBG");
		bitmap = (String) map.get("bitmap");
		content = (String) map.get("content");

		// e and f also accept fill_parent and wrap_content, stored as MATCH_PARENT and WRAP_CONTENT.
		this.q = e((String) map.get("height"));
		this.clickable = a_6((String) map.get("clickable"));
		this.p = f((String) map.get("width"));
		// The margins, paddings, x and y go through d, so a missing key gives 0 and a number is
		// scaled; textsize and weight below are parsed without scaling.
		this.w = d((String) map.get("margin"));
		this.h = d((String) map.get("margingBottom"));
		this.e = d((String) map.get("margingLeft"));
		this.f = d((String) map.get("margingRight"));
		this.g = d((String) map.get("margingTop"));
		this.z = c((String) map.get("orientation"));
		this.padding = d((String) map.get("padding"));
		this.v = d((String) map.get("paddingBottom"));
		this.s = d((String) map.get("paddingLeft"));
		this.t = d((String) map.get("paddingRight"));
		this.u = d((String) map.get("paddingTop"));
		this.l = ((String) map.get("stytle"));
		this.a = ((String) map.get("text"));
		// With no "gravity" key, this becomes {Gravity.CENTER}.
		this.gravity = a_10((String) map.get("gravity"));
		this.i = g((String) map.get("textsize"));
		this.j = h((String) map.get("textcolor"));
		this.x = d((String) map.get("x"));
		this.y = d((String) map.get("y"));
		this.A = a_4((String) map.get("weight"));
		this.singleLine = b_3((String) map.get("singleline"));
		this.alpha = a((String)map.get("alpha"));
	}

	public void d(HashMap map) {
		this.c = map;
	}

	/**
	 * Null returns 0 and leaves q unchanged; every other input also stores its result in q.
	 * "fill_parent" gives MATCH_PARENT (-1) and "wrap_content" gives WRAP_CONTENT (-2).
	 */
	public int e(String paramString) {
		int i = 0;
		if (paramString == null) {
			return i;
		} else if (paramString.trim().equals("fill_parent")) {
			q = LayoutParams.MATCH_PARENT;
		} else if (paramString.trim().equals("wrap_content")) {
			q = LayoutParams.WRAP_CONTENT;
		} else {
			this.q = d(paramString.trim());
		}
		i = this.q;

		return i;
	}

	public String e() {
		return this.n;
	}

	public int f() {
		return this.A;
	}

	/**
	 * Works like e but stores into p, the width.
	 */
	public int f(String paramString) {
		int i = 0;
		if (paramString == null) {
			return i;
		} else if (paramString.trim().equals("fill_parent")) {
			this.p = LayoutParams.MATCH_PARENT;
		} else if (paramString.trim().equals("wrap_content")) {
			this.p = LayoutParams.WRAP_CONTENT;
		} else {
			this.p = d(paramString.trim());
		}

		i = this.p;
		return i;
	}

	public String f_3() {
		return o;
	}

	public int g() {
		return this.e;
	}

	/**
	 * The text size is used as written, with no r.b scaling and no trimming.
	 */
	public int g(String paramString) {
		int i = 0;
		if (paramString != null) {
			i = Integer.parseInt(paramString);
		}
		return i;
	}

	/**
	 * Blank bitmap text is returned as null, so callers test only for null.
	 */
	public String g_3() {
		String bitmapString = null;

		if ((bitmap != null) && (bitmap.trim().length() > 0)) {
			bitmapString = bitmap;
		}

		return bitmapString;
	}

	public int getBottomPadding() {
		return this.v;
	}

	public int getHeight() {
		return this.q;
	}

	public int getOrientation() {
		return this.z;
	}

	public String getText() {
		return this.a;
	}

	public int getTextSize() {
		return this.i;
	}

	public int getTopPadding() {
		return this.u;
	}

	public int getWidth() {
		return this.p;
	}

	public int h() {
		return this.f;
	}

	public int h(String colorText) {
		// Null or blank text keeps the default of opaque black.
		int i = Color.BLACK;

		if ((colorText != null) && (colorText.trim().length() > 0)) {
			// Only text after the first '#' is parsed; without a '#', indexOf gives -1 and the
			// whole string is read as hex.
			String str = colorText.substring(1 + colorText.indexOf("#"));
			// Parsing through Long lets eight-digit values above Integer.MAX_VALUE fit before the
			// cut to int: "#FF000000" gives -16777216, opaque black. Six digits such as "#FF0000"
			// give 0x00FF0000, whose alpha byte is 0.
			i = Long.valueOf(str, 16).intValue();
		}

		return i;
	}

	public String h_3() {
		return content;
	}

	public int i() {
		return g;
	}

	public String i_3() {
		return m;
	}

	public int j() {
		return h;
	}

	public int k() {
		return s;
	}

	public int l() {
		return t;
	}

	public int m() {
		return j;
	}
}
