/*
 * Checks a phone photo against a typed serial number and IMEI using the Baidu OCR client. Spring
 * calls setKey once to copy the OCR credentials and the photo directory prefix from properties
 * into static fields, so OcrAuthPhoto only works after that injection has run. OcrAuthPhoto
 * rebuilds a local image path from the last two segments of the photo string and sends it for
 * general text recognition. It then walks the recognized lines for two labels and compares the
 * values it finds there with the inputs, character by character.
 */
package com.zensalor.iphone.microfinance.api.utils.ocr;

import com.zensalor.iphone.microfinance.api.manage.impl.CertManageImpl;
import com.baidu.aip.ocr.AipOcr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OcrUtil {

	private static String APP_ID;

	private static String API_KEY;

	private static String SECRET_KEY;

	private static String OCR_PHOTO_PREFIX;

	/**
	 * Log lines from this class appear under the CertManageImpl logger category.
	 */
	private static Logger logger = LoggerFactory.getLogger(CertManageImpl.class);

	/**
	 * Spring calls this setter with the four property values; it fills the shared static fields
	 * that every OcrAuthPhoto call reads.
	 */
	@Autowired
	public void setKey(@Value("${ocr.photo.prefix}") String ocrPhotoPrefix, @Value("${ocr.app.id}") String ocrAppId,
			@Value("${ocr.api.key}") String ocrApiKey, @Value("${ocr.secret.key}") String ocrSecretKey) {
		this.APP_ID = ocrAppId;
		this.API_KEY = ocrApiKey;
		this.SECRET_KEY = ocrSecretKey;
		this.OCR_PHOTO_PREFIX = ocrPhotoPrefix;
	}

	/**
	 * 识别图片中的序列号和IMEI，并与输入值比对
	 * 
	 * @param serial
	 *            序列号
	 * @param imei
	 *            imei
	 * @param photo
	 *            图片
	 * @param matchNum
	 *            匹配的误差数
	 * @return
	 */
	public static boolean OcrAuthPhoto(String serial, String imei, String photo, Integer matchNum) {

		AipOcr client = new AipOcr(APP_ID, API_KEY, SECRET_KEY);
		if (client != null) {
			client.setConnectionTimeoutInMillis(2000);
			client.setSocketTimeoutInMillis(60000);
			logger.info("photo===" + photo);
			String path = "";
			// The photo string must contain at least one '/', or indexing length-2 throws; for
			// "a/b/c.jpg" the path becomes prefix + "b/c.jpg".
			String[] segments = photo.split("/");
			// A segment equal to "." or "..", or one holding a backslash, colon or NUL, makes the
			// method return false before any OCR request is sent.
			if (!isPlainSegment(segments[segments.length - 2]) || !isPlainSegment(segments[segments.length - 1])) {
				logger.info(String.format("photo path invalid, serial==>%s", serial));
				return false;
			}
			path = OCR_PHOTO_PREFIX + segments[segments.length - 2] + "/" + segments[segments.length - 1];
			logger.info("path===" + path);
			JSONObject genRes = client.basicGeneral(path, new HashMap<String, String>());
			net.sf.json.JSONObject obj = net.sf.json.JSONObject.fromObject(genRes.toString());

			OcrResult ocrResult = (OcrResult) net.sf.json.JSONObject.toBean(obj, OcrResult.class);
			List<WordsResult> wordsResults = ocrResult.getWords_result();

			JSONArray resultJson = JSONArray.fromObject(wordsResults);
			// This map is left empty, so toBean maps only the plain fields of each entry.
			Map<String, Class> classMap = new HashMap<String, Class>();

			String scanSerial = "";
			String scanImei = "";
			System.out.println("resultJson" + resultJson);
			for (int i = 0; i < resultJson.size(); i++) {
				net.sf.json.JSONObject jsonObject = resultJson.getJSONObject(i);
				WordsResult wordsResult = (WordsResult) net.sf.json.JSONObject.toBean(jsonObject, WordsResult.class, classMap);
				String word = wordsResult.getWords().replace(" ", "");// 去除空格
				logger.info("\u626b\u63cf\u5185\u5bb9===" + word);
				// The entry right after this label is read as the serial, when there is one.
				if ("\u5e8f\u5217\u53f7".equals(word) && i + 1 < resultJson.size()) {
					wordsResult = (WordsResult) net.sf.json.JSONObject.toBean(resultJson.getJSONObject(i + 1),
							WordsResult.class, classMap);
					scanSerial = wordsResult.getWords().replace(" ", "");// 去除空格
				} else if ("\u84dd\u7259".equals(word) && i + 3 < resultJson.size()) {
					wordsResult = (WordsResult) net.sf.json.JSONObject.toBean(resultJson.getJSONObject(i + 3),
							WordsResult.class, classMap);
					scanImei = wordsResult.getWords().replace(" ", "");// 去除空格
					break;
				}

			}

			// Both values must have been found; if either label is missing or sits too close to
			// the end of the list, the check fails.
			if ("".equals(scanImei) || "".equals(scanSerial)) {
				logger.info(String.format("\u626b\u63cf\u56fe\u7247\u65e0\u5185\u5bb9,\u5e8f\u5217\u53f7==>%s", serial));
				return false;
			}

			// 序列号
			int serialErrors = 0;
			// imei
			int imeiErrors = 0;

			// 匹配序列号（图片中缺少的字符也算错误）
			for (int i = 0; i < serial.length(); i++) {
				if (i >= scanSerial.length() || serial.charAt(i) != scanSerial.charAt(i)) {
					serialErrors++;
				}
			}
			// 匹配imei
			for (int i = 0; i < imei.length(); i++) {
				if (i >= scanImei.length() || imei.charAt(i) != scanImei.charAt(i)) {
					imeiErrors++;
				}

			}

			logger.info(String.format("\u8f93\u5165\u5e8f\u5217\u53f7==%s,\u56fe\u7247\u5e8f\u5217\u53f7==%s,\u5e8f\u5217\u53f7\u9519\u8bef==%s,\u8f93\u5165IMEI==%s,\u56fe\u7247IMEI==%s,IMEI\u9519\u8bef==%s", serial,
					scanSerial, serialErrors, imei, scanImei, imeiErrors));

			// matchNum must be non-null because it is unboxed here. Each count may be at most
			// matchNum; with matchNum 1, the 2 errors above return false.
			if (imeiErrors > matchNum) {
				return false;
			}
			if (serialErrors > matchNum) {
				return false;
			}
			return true;
		} else {
			logger.info(String.format("\u8fde\u63a5orc\u5931\u8d25\uff0c\u5e8f\u5217\u53f7==>%s", serial));
			return false;
		}
	}

	private static boolean isPlainSegment(String segment) {
		return !".".equals(segment) && !"..".equals(segment) && segment.indexOf('\\') < 0
				&& segment.indexOf(':') < 0 && segment.indexOf('\0') < 0;
	}

	/**
	 * Downloads the URL with GET and a 5-second connect timeout, then writes the bytes to
	 * "img.jpg" in the working directory. Each call overwrites that file, and the method returns
	 * the relative name.
	 */
	private static String getPath(String photo) throws Exception {
		URL url = new URL(photo);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// 设置连接超时为5秒
		conn.setConnectTimeout(5 * 1000);
		// 得到输入流
		InputStream inStream = conn.getInputStream();
		// 获取字节数组
		byte[] data = readInputStream(inStream);
		// 文件保存位置
		String path = "img.jpg";
		File imageFile = new File(path);
		FileOutputStream outStream = new FileOutputStream(imageFile);
		outStream.write(data);
		outStream.close();

		return path;
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns -1, closes the input stream, and returns
	 * all the bytes.
	 */
	private static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}

}
