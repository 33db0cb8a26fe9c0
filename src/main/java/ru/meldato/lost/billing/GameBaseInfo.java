/*
 * Holds static billing settings and one lazily created shared instance that maps product id
 * strings to billing codes and other per-id data. The constructor fills only the billingCode map.
 * The public yiDong, lianTong and dianXin maps start empty and any caller can fill them, while
 * price and name are filled nowhere in this class. Lookups go through getInstance(), and
 * getEventString picks its prefix from the static currentBilling value rather than from the id
 * passed in.
 */
package ru.meldato.lost.billing;

import java.util.HashMap;

public class GameBaseInfo {
	public static String pid = "2025";
	public static String cid = "2105";
	/**
	 * Channel numbers 0 to 6, one per constant, are the values currentBilling is meant to hold and
	 * the cases getEventString switches on.
	 */
	public static final int billingLianTong = 0;
	public static final int billingDianXin = 1;
	public static final int billingYiDongMM = 2;
	public static final int billingYiDongJiDi = 3;
	public static final int billingTianYiKongJian = 4;
	public static final int billingSanFang = 5;
	public static final int billingLianTongKuanDai = 6;
	public static String talkingdata_cn = "CM_TinyTribe";
	public static String talkingdata_appid = "YOUR_TALKINGDATA_APP_ID";
	// One of the billing* channel constants
	public  static int currentBilling = 3;

	private static GameBaseInfo instance;
	private HashMap<String, Integer> price = new HashMap<String, Integer>();
	private HashMap<String, String> name = new HashMap<String, String>();
	public HashMap<String, String> yiDong = new HashMap<String, String>();
	public HashMap<String, String> lianTong = new HashMap<String, String>();
	private HashMap<String, String> billingCode = new HashMap<String, String>();
	public HashMap<String, String> dianXin = new HashMap<String, String>();

	/**
	 * There are ten ids listed in the same order as the ten DuiJiangType values, but nothing here
	 * links a value to its string.
	 */
	public static final String IAP_DJ_REAL="ru.meldato.lost.dj.real";
	public static final String IAP_DJ_MONEY="ru.meldato.lost.dj.money";
	public static final String IAP_DJ_WATER="ru.meldato.lost.dj.water";
	public static final String IAP_DJ_METALL="ru.meldato.lost.dj.metall";
	public static final String IAP_DJ_FIRE="ru.meldato.lost.dj.fire";
	public static final String IAP_DJ_LIANA="ru.meldato.lost.dj.liana";
	public static final String IAP_DJ_FOOD="ru.meldato.lost.dj.food";
	public static final String IAP_DJ_WOOD="ru.meldato.lost.dj.wood";
	public static final String IAP_DJ_STONE="ru.meldato.lost.dj.stone";
	public static final String IAP_DJ_CCRYSTAL="ru.meldato.lost.dj.ccrystal";
	
	
    public enum DuiJiangType
    {
    	DJ_REAL,
    	DJ_MONEY,
    	DJ_WATER,
    	DJ_METALL,
    	DJ_FIRE,
    	DJ_LIANA,
    	DJ_FOOD,
    	DJ_WOOD,
    	DJ_STONE,
    	DJ_CCRYSTAL,//魔法结晶
    }
	
	private final String GOLD_ONE = "ru.meldato.lost.gold1";
	private final String GOLD_TWO = "ru.meldato.lost.gold2";
	private final String GOLD_THREE = "ru.meldato.lost.gold3";
	private final String MONEY22 = "ru.meldato.lost.money22";
	
	private final String MONEY3 = "ru.meldato.lost.money3";
	private final String MONEY4 = "ru.meldato.lost.money4";
	private final String MONEY5 = "ru.meldato.lost.money5";
	private final String MONEY6 = "ru.meldato.lost.money6";
	private final String MONEY7 = "ru.meldato.lost.money7";
	private final String MONEY11 = "ru.meldato.lost.money11";
	/**
	 * FREE is the one id for which isRepeated returns false.
	 */
	public final String FREE = "ru.meldato.lost.fee";
	public final String QUIT = "quit";
	public final String LINK = "link";

	private final String headLianTong = "CU_IFREE";
	
	private final String headDianXin = "CT";
	
	private final String headYiDongMM = "YDMM_IFREE";
	
	private final String headYiDongJiDi = "CM_ifree";

	private final String headTianYiKongJian = "TYKJ_IFREE";
	
	private final String headLianTongKuanDai = "LTKD";
	
    public static final int countOfUmen=0;
	public static final int currentCount=0;

	/**
	 * Codes are not unique: MONEY22 shares "003" with GOLD_THREE, and FREE shares "001" with
	 * GOLD_ONE, so a code cannot be mapped back to one id.
	 */
	private GameBaseInfo() {
		billingCode.put(GOLD_ONE, "001");
		billingCode.put(GOLD_TWO, "002");
		billingCode.put(GOLD_THREE, "003");
		billingCode.put(MONEY22, "003");
		billingCode.put(MONEY3, "004");
		billingCode.put(MONEY4, "005");
		billingCode.put(MONEY5, "006");
		billingCode.put(MONEY6, "007");
		billingCode.put(MONEY7, "008");
		billingCode.put(FREE, "001");
		billingCode.put(MONEY11, "010");
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so every caller
	 * shares the same maps.
	 */
	public static GameBaseInfo getInstance() {
		if (instance == null) {
			instance = new GameBaseInfo();
		}
		return instance;
	}

	/**
	 * Returns null for an id with no entry in billingCode.
	 */
	public String getCode(String billingId) {
		return billingCode.get(billingId);
	}

	public String getDianXinCode(String billingId) {
		return dianXin.get(billingId);
	}

	// Event prefix of the current billing channel; the argument is not used
	public String getEventString(String billingId) {
		String head = "";
		// billingSanFang and any unknown value match no case and give "".
		switch (GameBaseInfo.currentBilling) {
		case billingLianTong:
			head = headLianTong;
			break;
		case billingDianXin:
			head = headDianXin;
			break;
		case billingYiDongMM:
			head = headYiDongMM;
			break;
		case billingYiDongJiDi:
			head = headYiDongJiDi;
			break;
		case billingTianYiKongJian:
			head = headTianYiKongJian;
			break;
		case billingLianTongKuanDai:
			head = headLianTongKuanDai;
			break;
		}
		return head;
	}

	/**
	 * Reads the same yiDong map as getYiDongCode, so both methods return the same value for any
	 * id.
	 */
	public String getInfo(String billingId) {
		return yiDong.get(billingId);
	}

	public String getLianTongCode(String billingId) {
		return lianTong.get(billingId);
	}

	/**
	 * Returns null for any id, since name is never filled in this class.
	 */
	public String getName(String billingId) {
		return name.get(billingId);
	}

	/**
	 * A missing id makes get return null, which String.valueOf(Object) turns into the text "null"
	 * rather than a null reference; price has no entries filled in this class.
	 */
	public String getPrice(String billingId) {
		return String.valueOf(price.get(billingId));
	}

	public String getYiDongCode(String billingId) {
		return yiDong.get(billingId);
	}

	/**
	 * The parameter hides the static pid field. Returns false only for FREE and true for every
	 * other id, and a null argument throws NullPointerException.
	 */
	public boolean isRepeated(String pid) {
		return !pid.equals(FREE);
	}

}
