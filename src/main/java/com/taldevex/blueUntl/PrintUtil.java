/*
 * Builds a customer-copy sales receipt as ESC/POS commands from a JSON string and sends it to a
 * printer connection, and offers a helper that runs print work on a background thread. resolveData
 * parses the JSON into a key map, reads each field, and works out the payment total and the debt
 * figures. sendReceiptWithResponse then writes that model section by section into one EscCommand
 * buffer and sends the bytes to the connection manager at index id. isInteger formats amounts so
 * whole numbers print without a trailing ".0". Print_80m_ColorSize_1 calls beforePrint on the
 * caller's thread, then inPrint and afterPrint in order on a new thread.
 */
package com.taldevex.blueUntl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.taldevex.bleprint.DeviceConnFactoryManager;
import com.taldevex.model.FreshModel.BankAccount;
import com.taldevex.model.FreshModel.BluePrintlnModel;
import com.taldevex.model.FreshModel.PaymentMethodModel;
import com.taldevex.model.FreshModel.SalesModel;
import com.taldevex.util.JSONUtility;
import com.taldevex.util.JsonToMap;
import com.taldevex.util.Logcat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PrintUtil {

	/**
	 * Index into the array from DeviceConnFactoryManager.getDeviceConnFactoryManagers(). This
	 * class never reassigns it, so every receipt goes to slot 0.
	 */
	private int id = 0;
	public static final byte separate = 1;
	private static final byte NoSeparate = 0;
	private static final byte total = 10;
	/**
	 * Used as a relative print offset, so the item name starts a fixed step after the style code
	 * rather than at a set column.
	 */
	private static final byte styleName = 1;
	/**
	 * Absolute print position, in the horizontal motion unit, where the quantity/price column
	 * starts. Both the header row and every item row jump here, so the columns line up.
	 */
	private static final short price_row = 18;// 价格列
	/**
	 * Absolute position of the subtotal column. It must stay greater than price_row, or the
	 * subtotal would overprint the quantity*price text.
	 */
	private static final short subtotal_row = 26;// 小计列
	private static final byte RightSideSpacing = 1;


	//打印小票 带收款信息 客户信息
	public void sendReceiptWithResponse(String jsonObject) {
		// resolveData always returns non-null sales and payment lists, which is why the payment
		// loop below has no null check.
		BluePrintlnModel bluePrintlnModel = resolveData(jsonObject);
		// Commands only build up in this buffer until getCommand at the end, so the order of calls
		// below is the order of printing.
		EscCommand esc = new EscCommand();
		esc.addInitializePrinter();
		esc.addPrintAndFeedLines((byte) 1);
		esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);

		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
				EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
		esc.addText("客户联\n");
		// Turns on the second and third mode flags for the header line. Later calls pass every
		// flag OFF to return to plain text.
		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
				EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		esc.addText(bluePrintlnModel.getHeader() + "\n");

		esc.addPrintAndFeedLines((byte) 1);
		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
				EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
		// Sets the horizontal motion unit to 10 and the vertical to 0. The absolute positions 17,
		// 18, 26 used below are counted in this unit, so changing it moves every column.
		esc.addSetHorAndVerMotionUnits((byte)10, (byte)0);
		// Character spacing goes to 1 before each Chinese label and back to 0 before the value.
		// That way codes, numbers and dates are not widened.
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("门店:");
		esc.addText(bluePrintlnModel.getInv());
		// Position 17 is the shared second column for the staff, date and WeChat fields of the
		// two-field rows.
		esc.addSetAbsolutePrintPosition((short) 17);
		esc.addText("店员:");
		esc.addText(bluePrintlnModel.getStaff() + "\n");
		esc.addText("单号:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		esc.addText(bluePrintlnModel.getCode());
		esc.addSetAbsolutePrintPosition((short) 17);
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("日期:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		esc.addText(bluePrintlnModel.getDate() + "\n");

		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
				EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("客户:");
		esc.addText(bluePrintlnModel.getClient() + "\n");
		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
				EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
		esc.addSetRightSideCharacterSpacing((byte) 0);

		esc.addPrintAndFeedLines((byte) 1);
		esc.addText("货品信息");
		esc.addSetAbsolutePrintPosition(price_row);
		esc.addText("数量单价");
		esc.addSetAbsolutePrintPosition(subtotal_row);
		esc.addText("小计\n");
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		esc.addText("-----------------------------------------------\n");
		if (bluePrintlnModel.getSalesList() != null) {
			for (SalesModel salesModel : bluePrintlnModel.getSalesList()) {

				esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
				esc.addText(salesModel.getStyleCode());
				esc.addSetRelativePrintPositon(styleName);
				esc.addText(salesModel.getName());
				esc.addSetAbsolutePrintPosition(price_row);
				// Quantity*price prints only when the row has a style code; rows without one still
				// print the name and subtotal. For example, amount 3 and price 12.0 print "3*12".
				if (!TextUtils.isEmpty(salesModel.getStyleCode())) {
					esc.addText(salesModel.getAmount() + "*" + isInteger(salesModel.getPrice()));
				}
				esc.addSetAbsolutePrintPosition(subtotal_row);
				esc.addText(isInteger(salesModel.getTotal()) + "\n");
			}
		}
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		esc.addText("-----------------------------------------------\n");
		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		esc.addText("合计:");
		// Relative offsets here and below space the three total fields along one line, without
		// fixed columns.
		esc.addSetRelativePrintPositon((short) 2);
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("总数:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		esc.addText(bluePrintlnModel.getAmountSum());
		esc.addSetRelativePrintPositon((short) 5);
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("总额:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		esc.addText(isInteger(bluePrintlnModel.getTotalSum()) + "\n");
		esc.addText("-----------------------------------------------\n");

		// The remark block and its extra blank line are left out entirely when the remark is null
		// or empty.
		if (!TextUtils.isEmpty(bluePrintlnModel.getRemarkSum())) {
			esc.addSetRightSideCharacterSpacing((byte) 1);
			esc.addText("备注:");
			esc.addText(bluePrintlnModel.getRemarkSum() + "\n");
			esc.addSetRightSideCharacterSpacing((byte) 0);
			esc.addPrintAndLineFeed();
		}

		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
				EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

		// Payment id 1 prints only the method and amount. Any other id also prints the account
		// string, which resolveData reads only for those ids.
		for (PaymentMethodModel paymentMethodModel : bluePrintlnModel.getMoneyList()) {
			if (paymentMethodModel.getPaymentid() == 1) {
				esc.addSetRightSideCharacterSpacing((byte) 1);
				esc.addText(paymentMethodModel.getMethod() + " ");
				esc.addSetRightSideCharacterSpacing((byte) 0);
				// The amount is kept as its raw JSON string, so it is parsed back to a double for
				// isInteger. For example, "50.0" prints "50" and "50.50" prints "50.5".
				esc.addText(isInteger(Double.valueOf(paymentMethodModel.getMoney())) + "\n");
			} else {
				esc.addSetRightSideCharacterSpacing((byte) 1);
				esc.addText(paymentMethodModel.getMethod() + " ");
				esc.addSetRightSideCharacterSpacing((byte) 1);
				esc.addText(paymentMethodModel.getPayment_account() + " ");
				esc.addSetRightSideCharacterSpacing((byte) 0);
				esc.addText(isInteger(Double.valueOf(paymentMethodModel.getMoney())) + "\n");
			}
		}
		esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
				EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		esc.addText("-----------------------------------------------\n");

		Logcat.show("this: " + bluePrintlnModel.getThisArrears() + " last: " + bluePrintlnModel.getLastArrears());

		// The debt block appears only if this order's or the earlier balance is nonzero. Each
		// label picks 欠 for a positive value and 余 for zero or negative, and amounts are printed
		// as absolute values. For example, last -20 and this 50 print "上余 20", "本欠:50" and, for
		// the total of 30, "共累欠:30".
		if (bluePrintlnModel.getThisArrears() != 0 || bluePrintlnModel.getLastArrears() != 0) {
			esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
			esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
					EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

			if (bluePrintlnModel.getLastArrears() > 0) {
				esc.addText("上欠 ");
			} else {
				esc.addText("上余 ");
			}

			esc.addSetRightSideCharacterSpacing((byte) 0);
			esc.addText("" + isInteger(Math.abs(bluePrintlnModel.getLastArrears())));
			esc.addSetRelativePrintPositon((short) 1);
			esc.addSetRightSideCharacterSpacing((byte) 1);

			if (bluePrintlnModel.getThisArrears() > 0) {
				esc.addText("本欠:");
			} else {
				esc.addText("本余:");
			}

			esc.addSetRightSideCharacterSpacing((byte) 0);
			esc.addText("" + isInteger(Math.abs(bluePrintlnModel.getThisArrears())));
			esc.addSetRelativePrintPositon((short) 1);
			esc.addSetRightSideCharacterSpacing((byte) 1);

			// The total label follows the sign of the sum, not of either part, so it can differ
			// from both labels above.
			if (bluePrintlnModel.getTotalArrears() > 0) {
				esc.addText("共累欠:");
			} else {
				esc.addText("共累余:");
			}

			esc.addSetRightSideCharacterSpacing((byte) 0);
			esc.addText(isInteger(Math.abs(bluePrintlnModel.getTotalArrears())) + "\n");
			esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
					EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
			esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
			esc.addText("-----------------------------------------------\n");
		}

		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		List<BankAccount> bankAccounts = bluePrintlnModel.getBankAccounts();
		// bankAccounts is null when the JSON has no bankAccountList, because Gson turns the text
		// "null" into null. Entries whose name is empty are skipped.
		if (bankAccounts != null && bankAccounts.size() > 0) {
			for (BankAccount bankAccount : bankAccounts) {
				if (!TextUtils.isEmpty(bankAccount.getName())) {
					esc.addSetRightSideCharacterSpacing((byte) 1);
					esc.addText(bankAccount.getCardname() + " ");
					esc.addSetRightSideCharacterSpacing((byte) 0);
					esc.addText(bankAccount.getName() + "\n");
				}

			}
		}

		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("地址:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		esc.addText(bluePrintlnModel.getAddress() + "\n");

		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("电话:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		esc.addText(bluePrintlnModel.getPhone());
		esc.addSetAbsolutePrintPosition((short) 17);
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("微信:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		esc.addText(bluePrintlnModel.getAccountname() + "\n");

		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("手机:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		esc.addText(bluePrintlnModel.getCellphone() + "\n");

		// resolveData turns a missing alipay value into "", so this emptiness test alone decides
		// whether the line prints.
		if (!TextUtils.isEmpty(bluePrintlnModel.getAlipay())) {
			esc.addText(bluePrintlnModel.getAlipay() + "\n");
		}

		esc.addText("示例店铺管理软件 v" + bluePrintlnModel.getAppVersion());
		esc.addSetAbsolutePrintPosition((short) 18);
		esc.addText("400-000-0000\n");
		esc.addSetRightSideCharacterSpacing((byte) 1);
		esc.addText("打印时间:");
		esc.addSetRightSideCharacterSpacing((byte) 0);
		// The print time is taken when the receipt is built, separate from the order date printed
		// in the header.
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		esc.addText(formatter.format(curDate));

		esc.addPrintAndFeedLines((byte) 2);
		esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 0xFF, (byte) 0xFF);
		esc.addPrintAndFeedLines((byte) 3);

		Vector<Byte> datas = esc.getCommand();
		// Sends the whole buffer in one call on the current thread, after every section has been
		// added.
		DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(datas);
	}

	/**
	 * Truncates to int and compares with the original, so equality means the value is whole. For
	 * example, 12.0 gives "12", 12.5 gives "12.5" and -3.0 gives "-3". Values outside int range
	 * saturate on the cast, so 3e9 prints "3.0E9".
	 */
	public String isInteger(double number) {
		int value = (int) number;
		if (value == number) {
			return String.valueOf(value);
		} else {
			return String.valueOf(number);
		}
	}

	/**
	 * Numeric fields are read as strings and parsed with Integer.valueOf or Double.valueOf, so
	 * non-numeric text in amount, price, total, totalSum or any money throws NumberFormatException
	 * and no model is returned.
	 */
	public BluePrintlnModel resolveData(String jsonObject) {
		Gson gson = new Gson();
		// This Gson-built model feeds only the log line below; the returned model is built from
		// the map reads.
		BluePrintlnModel bluePrintlnModel = gson.fromJson(jsonObject, BluePrintlnModel.class);
		Logcat.show(bluePrintlnModel.toString());

		Map<String, Object> jsonObjectMap = JsonToMap.toMap(jsonObject);
		JSONUtility jsonUtility = new JSONUtility();

		String header = jsonUtility.getStringValueFromJSON(jsonObjectMap, "header");
		String invString = jsonUtility.getStringValueFromJSON(jsonObjectMap, "invString");
		String staffString = jsonUtility.getStringValueFromJSON(jsonObjectMap, "staffString");
		String code = jsonUtility.getStringValueFromJSON(jsonObjectMap, "code");
		String occurrenceTime = jsonUtility.getStringValueFromJSON(jsonObjectMap, "occurrenceTime");
		String clientString = jsonUtility.getStringValueFromJSON(jsonObjectMap, "clientString");

		List<Map<String, Object>> details = jsonUtility.getListValueFromJSON(jsonObjectMap, "details");
		List<SalesModel> salesList = new ArrayList<SalesModel>();
		if (details != null && details.size() != 0) {
			for (Map<String, Object> map : details) {
				String _code = jsonUtility.getStringValueFromJSON(map, "code");
				String name = jsonUtility.getStringValueFromJSON(map, "name");
				// amount must be whole-number text, because Integer.valueOf("2.0") throws
				// NumberFormatException.
				int amount = Integer.valueOf(jsonUtility.getStringValueFromJSON(map, "amount"));
				double price = Double.valueOf(jsonUtility.getStringValueFromJSON(map, "price"));
				double total = Double.valueOf(jsonUtility.getStringValueFromJSON(map, "total"));

				// Only code, name, amount, price and total are filled; the last three constructor
				// arguments are null.
				SalesModel sales = new SalesModel(_code, name, amount, price, total, null, null, null);
				salesList.add(sales);
			}
		}

		String amountSum = jsonUtility.getStringValueFromJSON(jsonObjectMap, "amountSum");
		double totalSum = Double.valueOf(jsonUtility.getStringValueFromJSON(jsonObjectMap, "totalSum"));
		String remarkSum = jsonUtility.getStringValueFromJSON(jsonObjectMap, "remarkSum");
		List<Map<String, Object>> moneyList = jsonUtility.getListValueFromJSON(jsonObjectMap, "moneyList");

		List<PaymentMethodModel> moneyLists = new ArrayList<PaymentMethodModel>();
		//收款总数
		double collectSum = 0.00;
		if (moneyList != null) {
			for (Map<String, Object> mapList : moneyList) {
				Integer paymentId = jsonUtility.getIntegerValueFromJSON(mapList, "paymentid");
				String method = jsonUtility.getStringValueFromJSON(mapList, "name");
				String money = jsonUtility.getStringValueFromJSON(mapList, "money");
				String moneyaccountString = "";

				// Payment id 1 keeps an empty account string; every other id reads
				// moneyaccountString. The comparison unboxes paymentId.
				if (paymentId != 1) {
					moneyaccountString = jsonUtility.getStringValueFromJSON(mapList, "moneyaccountString");
				}

				collectSum = collectSum + Double.valueOf(money);

				PaymentMethodModel moneyListModel = new PaymentMethodModel(paymentId, method, money,
						moneyaccountString);
				moneyLists.add(moneyListModel);
			}
		}
		String arrears = jsonUtility.getStringValueFromJSON(jsonObjectMap, "arrears");

		double lastArrears;
		// A missing or empty earlier balance counts as zero rather than failing to parse.
		if (TextUtils.isEmpty(arrears)) {
			lastArrears = 0d;
		} else {
			lastArrears = Double.valueOf(arrears);
		}

		// Positive means unpaid and negative means overpaid. For example, totalSum 300 with
		// payments 100 and 150 gives collectSum 250 and thisArrears 50, and with arrears "120"
		// totalArrears is 170.
		double thisArrears = totalSum -  collectSum;//本次欠款

		double totalArrears = lastArrears + thisArrears;//累计账

		Gson gson2 = new Gson();
		// The map value is turned back into text for a second Gson pass. An absent key yields the
		// text "null", which Gson turns into a null list.
		String toJson = String.valueOf(jsonObjectMap.get("bankAccountList"));
		List<BankAccount> bankAccounts = gson2.fromJson(toJson, new TypeToken<List<BankAccount>>() {
		}.getType());
		String invAddress = jsonUtility.getStringValueFromJSON(jsonObjectMap, "invAddress");
		// Empty or null values are replaced with "", so the receipt prints a blank rather than the
		// text "null" when joining strings. The same pattern repeats for phone, cellphone,
		// accountname and alipay.
		if (TextUtils.isEmpty(invAddress)) {
			invAddress = "";
		} else {
			invAddress = jsonUtility.getStringValueFromJSON(jsonObjectMap, "invAddress");
		}

		String phone = jsonUtility.getStringValueFromJSON(jsonObjectMap, "phone");
		if (TextUtils.isEmpty(phone)) {
			phone = "";
		} else {
			phone = jsonUtility.getStringValueFromJSON(jsonObjectMap, "phone");
		}
		Logcat.show("电话：  " + jsonUtility.getStringValueFromJSON(jsonObjectMap, "phone"));

		String cellphone = jsonUtility.getStringValueFromJSON(jsonObjectMap, "cellphone");
		if (TextUtils.isEmpty(cellphone)) {
			cellphone = "";
		} else {
			cellphone = jsonUtility.getStringValueFromJSON(jsonObjectMap, "cellphone");
		}

		String accountname = jsonUtility.getStringValueFromJSON(jsonObjectMap, "accountname");
		if (TextUtils.isEmpty(accountname)) {
			accountname = "";
		} else {
			accountname = jsonUtility.getStringValueFromJSON(jsonObjectMap, "accountname");
		}

		String alipay = jsonUtility.getStringValueFromJSON(jsonObjectMap, "alipay");
		if (TextUtils.isEmpty(alipay)) {
			alipay = "";
		} else {
			alipay = jsonUtility.getStringValueFromJSON(jsonObjectMap, "alipay");
		}

		String appversion = jsonUtility.getStringValueFromJSON(jsonObjectMap, "appversion");
		// Arguments are positional, so their order must match BluePrintlnModel's constructor
		// exactly. Note that appversion comes before alipay.
		return new BluePrintlnModel(header, invString, staffString, code,
				occurrenceTime, clientString, salesList, amountSum, totalSum, remarkSum, collectSum,
				moneyLists, lastArrears, thisArrears, totalArrears,
				bankAccounts, invAddress, phone, cellphone, accountname, appversion, alipay

		);
	}

	/**
	 * beforePrint runs synchronously on the calling thread before the worker starts, so its setup
	 * finishes first. inPrint and afterPrint then run in order on the new thread. If inPrint
	 * throws, afterPrint is skipped, and Android view updates in either call must be posted back
	 * to the main thread.
	 */
	public void Print_80m_ColorSize_1(final IPrinting iPrinting) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				iPrinting.inPrint();
				iPrinting.afterPrint();
			}
		};
		// 耗时操作执行在子线程中
		iPrinting.beforePrint();
		new Thread(runnable).start();
	}

	/** 监听打印进度 */
	public interface IPrinting {
		void beforePrint();

		void inPrint();

		void afterPrint();
	}

}
