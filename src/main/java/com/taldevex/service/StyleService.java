/*
 * Sends style and style-image requests to a remote endpoint and returns the raw response text.
 * Every method follows the same path: fill an FuAccountModel with the caller's login fields and
 * the operation's data, wrap it in an FuInitAccountModel that names the target service and method,
 * serialize it to JSON with Gson, and post it as the single form field "query" through HttpUtil.
 * The class holds no fields, so calls share no state and need no set order.
 */
package com.taldevex.service;

import com.google.gson.Gson;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuColorModel;
import com.taldevex.model.FuInitAccountModel;
import com.taldevex.model.FuSizeModel;
import com.taldevex.model.FuStyleClassModel;
import com.taldevex.model.FuStylePriceTypeModel;
import com.taldevex.util.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleService
{
	/**
	 * Builds a paged style query from the page, showCount and filter arguments. The nullable
	 * Integer filters and the code, season and name strings are copied onto the model as given, so
	 * any filtering is left to the receiving side.
	 */
	public String doStyleList(String ip, int loginstaffid, int logininvid, String accessKey,
			int accountid, int page, int showCount, String code, Integer classid,
			String season, String name, Integer brandid, Integer status)
	{
		//1.构建内部参数
		FuInitAccountModel initaccountModel = new FuInitAccountModel();
		// The serviceid and methodid pair selects the remote operation; here it is "style" and
		// "fuStyleList".
		initaccountModel.setServiceid("style");
		initaccountModel.setMethodid("fuStyleList");
		FuAccountModel accountModel = new FuAccountModel();
		accountModel.setAccessKey(accessKey);
		accountModel.setAccountid(accountid);
		accountModel.setLoginstaffid(loginstaffid);
		accountModel.setLogininvid(logininvid);
		accountModel.setPage(page);
		accountModel.setShowCount(showCount);
		accountModel.setCode(code);
		accountModel.setClassid(classid);
		accountModel.setSeason(season);
		accountModel.setName(name);
		accountModel.setBrandid(brandid);
		// A null status, or one of zero or less, is never set on the model. A positive status is
		// lowered by one before it is sent, so 1 goes out as 0 and 3 goes out as 2. Callers
		// therefore pass status offset by one from the value the request carries.
		if(!(status == null || "".equals(status) || status <= 0 )) {
			accountModel.setStatus(status -1);
		}

		initaccountModel.setParameter(accountModel);
		//2.构建参数
		Gson gson = new Gson();
		// The wrapper object and the nested account model are serialized together into one JSON
		// string.
		String rs = gson.toJson(initaccountModel);
		Map<String, String> map = new HashMap<String, String>();
		// The whole JSON payload travels under the one form key "query", not as separate form
		// fields.
		map.put("query", rs);
		String retMsg = null;
		try
		{
			// If the post throws, the catch below prints the stack trace and retMsg stays null, so
			// a null return can mean a failed request.
			retMsg = HttpUtil.postRequest(ip, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Returns the response string unparsed, so callers must read the JSON themselves and check
		// for null.
		return retMsg;
	}

	/**
	 * Fetches one style by id with methodid "selectStyle". No clientid is set on the model here.
	 */
	public String doSelectStyle(String ip, int loginstaffid, int logininvid, String accessKey,
			int accountid , int id)
	{
		//1.构建内部参数
		FuInitAccountModel initaccountModel = new FuInitAccountModel();
		initaccountModel.setServiceid("style");
		initaccountModel.setMethodid("selectStyle");
		FuAccountModel accountModel = new FuAccountModel();
		accountModel.setAccessKey(accessKey);
		accountModel.setAccountid(accountid);
		accountModel.setLoginstaffid(loginstaffid);
		accountModel.setLogininvid(logininvid);
		accountModel.setId(id);
		initaccountModel.setParameter(accountModel);
		//2.构建参数
		Gson gson = new Gson();
		String rs = gson.toJson(initaccountModel);
		Map<String, String> map = new HashMap<String, String>();
		map.put("query", rs);
		String retMsg = null;
		try
		{
			retMsg = HttpUtil.postRequest(ip, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retMsg;
	}

	/**
	 * Uses the same "selectStyle" method as doSelectStyle. The only difference is that clientid is
	 * also put on the model.
	 */
	public String doSelectStyleWithClient(String ip, int loginstaffid, int logininvid, String accessKey,
			int accountid ,int id, int clientid)
	{
		//1.构建内部参数
		FuInitAccountModel initaccountModel = new FuInitAccountModel();
		initaccountModel.setServiceid("style");
		initaccountModel.setMethodid("selectStyle");
		FuAccountModel accountModel = new FuAccountModel();
		accountModel.setAccessKey(accessKey);
		accountModel.setAccountid(accountid);
		accountModel.setLoginstaffid(loginstaffid);
		accountModel.setLogininvid(logininvid);
		// clientid is an int here, so it is always sent, even when it is zero.
		accountModel.setClientid(clientid);
		accountModel.setId(id);
		initaccountModel.setParameter(accountModel);
		//2.构建参数
		Gson gson = new Gson();
		String rs = gson.toJson(initaccountModel);
		Map<String, String> map = new HashMap<String, String>();
		map.put("query", rs);
		String retMsg = null;
		try
		{
			retMsg = HttpUtil.postRequest(ip, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retMsg;
	}

	/**
	 * 添加款式
	 * @param ip
	 * @param loginstaffid
	 * @param logininvid
	 * @param accessKey
	 * @param accountid
	 *@param code
	 * @param name
	 * @param brandid
	 * @param season
	 * @param clientid*/
	public String doAddStyle(String ip, int loginstaffid, int logininvid, String accessKey,
			int accountid,  String code, String name, Integer brandid, String season,
			Integer clientid, String marketdate, String price, String suppliercode,
			String standardbarcode, String remark, List<FuStyleClassModel> styleClasses,
			List<FuColorModel> colors,List<FuSizeModel> sizes, List<FuStylePriceTypeModel> pricetypes)
	{
		//1.构建内部参数
		FuInitAccountModel initaccountModel = new FuInitAccountModel();
		// "addStyle" carries no id, unlike doUpdateStyle, which sends the full style record plus
		// an id.
		initaccountModel.setServiceid("style");
		initaccountModel.setMethodid("addStyle");
		FuAccountModel accountModel = new FuAccountModel();
		accountModel.setAccessKey(accessKey);
		accountModel.setAccountid(accountid);
		accountModel.setLoginstaffid(loginstaffid);
		accountModel.setLogininvid(logininvid);
		accountModel.setCode(code);
		accountModel.setName(name);
		accountModel.setBrandid(brandid);
		accountModel.setSeason(season);
		accountModel.setClientid(clientid);
		accountModel.setMarketdate(marketdate);
		accountModel.setPrice(price);
		// The class, color, size and price-type lists are attached as they are and serialized as
		// nested JSON arrays inside the parameter object.
		accountModel.setStyleClasses(styleClasses);

		accountModel.setColors(colors);

		accountModel.setSizes(sizes);
		accountModel.setPricetypes(pricetypes);
		accountModel.setSuppliercode(suppliercode);
		accountModel.setStandardbarcode(standardbarcode);
		accountModel.setRemark(remark);
		initaccountModel.setParameter(accountModel);
		//2.构建参数
		Gson gson = new Gson();
		String rs = gson.toJson(initaccountModel);
		Map<String, String> map = new HashMap<String, String>();
		map.put("query", rs);
		String retMsg = null;
		try
		{
			retMsg = HttpUtil.postRequest(ip, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retMsg;
	}
	/**
	 * Deletes a style image by its id. It targets the "styleImage" service rather than "style".
	 */
	public String doDeleteStyleImage(String ip, int loginstaffid, int logininvid, String accessKey,
			int accountid, int id)
	{
		//1.构建内部参数
		FuInitAccountModel initaccountModel = new FuInitAccountModel();
		initaccountModel.setServiceid("styleImage");
		initaccountModel.setMethodid("deleteStyleImage");
		FuAccountModel accountModel = new FuAccountModel();
		accountModel.setAccessKey(accessKey);
		accountModel.setAccountid(accountid);
		accountModel.setLoginstaffid(loginstaffid);
		accountModel.setLogininvid(logininvid);
		accountModel.setId(id);
		initaccountModel.setParameter(accountModel);
		//2.构建参数
		Gson gson = new Gson();
		String rs = gson.toJson(initaccountModel);
		Map<String, String> map = new HashMap<String, String>();
		map.put("query", rs);
		String retMsg = null;
		try
		{
			retMsg = HttpUtil.postRequest(ip, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retMsg;
	}

	/**
	 * 添加款式图片
	 * @param ip
	 * @param loginstaffid
	 * @param logininvid
	 * @param accessKey
	 * @param accountid
	 * @param styleId
	 */
	public String doAddStyleImage(String ip, int loginstaffid, int logininvid, String accessKey,
			int accountid, int styleId,File file)
	{

		//1.构建内部参数
		FuInitAccountModel initaccountModel = new FuInitAccountModel();
		// Image calls go to the "styleImage" service. The image is tied to its style through
		// styleId, not through id.
		initaccountModel.setServiceid("styleImage");
		initaccountModel.setMethodid("addStyleImage");
		FuAccountModel accountModel = new FuAccountModel();
		accountModel.setAccessKey(accessKey);
		accountModel.setAccountid(accountid);
		accountModel.setLoginstaffid(loginstaffid);
		accountModel.setLogininvid(logininvid);
		accountModel.setStyleId(styleId);

		initaccountModel.setParameter(accountModel);
		//2.构建参数
		Gson gson = new Gson();
		String rs = gson.toJson(initaccountModel);
		Map<String, String> map = new HashMap<String, String>();
		map.put("query", rs);
		String retMsg = null;
		try
		{
			// The file goes in its own map under the part name "fileTypefileName", so it is sent
			// alongside the "query" field through HttpUtil.post, not postRequest.
			Map<String, File> mapFil = new HashMap<>();
			mapFil.put("fileTypefileName",file);
			retMsg = HttpUtil.post(ip, map,mapFil);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retMsg;
	}

	/**
	 * Sends the same fields as doAddStyle plus the style id, under methodid "updateStyle". Every
	 * list and field is sent as passed, so a null argument goes into the request as null rather
	 * than keeping the stored value.
	 */
	public String doUpdateStyle(String ip, int loginstaffid, int logininvid, String accessKey,
			int accountid, int id, String code, String name, Integer brandid, String season,
			Integer clientid, String marketdate, String price, String suppliercode,
			String standardbarcode, String remark, List<FuStyleClassModel> styleClasses,
			List<FuColorModel> colors, List<FuSizeModel> sizes,
			List<FuStylePriceTypeModel> pricetypes)
	{
		//1.构建内部参数
		FuInitAccountModel initaccountModel = new FuInitAccountModel();
		initaccountModel.setServiceid("style");
		initaccountModel.setMethodid("updateStyle");
		FuAccountModel accountModel = new FuAccountModel();
		accountModel.setAccessKey(accessKey);
		accountModel.setAccountid(accountid);
		accountModel.setLoginstaffid(loginstaffid);
		accountModel.setLogininvid(logininvid);
		// The id names the style to be changed. It is a primitive int, so it is always present in
		// the payload.
		accountModel.setId(id);
		accountModel.setCode(code);
		accountModel.setName(name);
		accountModel.setBrandid(brandid);
		accountModel.setSeason(season);
		accountModel.setClientid(clientid);
		accountModel.setMarketdate(marketdate);
		accountModel.setPrice(price);
		accountModel.setStyleClasses(styleClasses);
		accountModel.setColors(colors);
		accountModel.setSizes(sizes);
		accountModel.setPricetypes(pricetypes);
		accountModel.setSuppliercode(suppliercode);
		accountModel.setStandardbarcode(standardbarcode);
		accountModel.setRemark(remark);
		initaccountModel.setParameter(accountModel);
		//2.构建参数
		Gson gson = new Gson();
		String rs = gson.toJson(initaccountModel);
		Map<String, String> map = new HashMap<String, String>();
		map.put("query", rs);
		String retMsg = null;
		try
		{
			retMsg = HttpUtil.postRequest(ip, map);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retMsg;
	}
}
