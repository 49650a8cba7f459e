/*
 * Keeps only the resultStatus part of the payment result string; it stays null for empty input or
 * when no part matches.
 */
package com.teltenor.callshow.pay.alipay;

import android.text.TextUtils;

/**
 * the alipay result: resultStatus={…};memo={…};result={…}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={") && resultParam.endsWith("}")) {
				// E.g. resultStatus={abc} gives abc.
				resultStatus = resultParam.substring("resultStatus={".length(), resultParam.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
