/*
 * Static entry points for SDK setup and payment reporting whose bodies are empty, so calling them
 * has no effect.
 */
package ru.meldato.lost;

import android.content.Context;

public class TalkingData {

  private static String CName = "";

  public static void TalkingInit(Context context,
      String GAkey,
      String Cdk,
      String ObId,
      int ObInt1,
      int ObInt2
      )

  {
  }

  public static void TalkingPaysuccess(Context context, String orderId,
                                       String accountId, String currencyCount, int currenryAmount, String Paytype) {
  }

}
