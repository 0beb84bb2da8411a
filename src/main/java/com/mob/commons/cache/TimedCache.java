/*
 * Samples screen brightness, brightness mode and battery state on each collect, storing them as
 * parallel lists in a map serialized to a cache file. recordSample loads the map, appends one
 * sample, checks a send deadline stored in the same map, and saves it back. When the deadline has
 * passed it submits the map and replaces it with one holding only the next deadline. recordSample
 * returns the milliseconds left before the deadline once 200 or more samples are held, and 0
 * otherwise. collect turns that into seconds in cachedInterval, report schedules the next run from
 * it, and reset clears it.
 */
package com.mob.commons.cache;

import com.mob.MobSDK;
import com.mob.commons.StreamUtils;
import com.mob.commons.StringDecoder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 定时采集电池状态与屏幕亮度，到达发送时间后上报缓存数据。
 */
public class TimedCache extends CacheTask {

	// 上次采样间隔
	private long cachedInterval;

	public TimedCache() {
		super(StringDecoder.decode("002Vcb0g"), 0L, StringDecoder.decode("005=cb!g)ddbd.c"), 0L);
		cachedInterval = 0;
	}

	@Override
	protected void collect() {
		// A non-positive interval disables sampling; report can still schedule with that interval.
		if (getIntervalSeconds() > 0) {
			final DH.DHRequester deviceHelper = DH.requester(MobSDK.getContext());
			deviceHelper.getScreenBrightness().getScreenBrightnessMode().getBatteryState().request(
					new DH.DHResponder() {
						public void onResponse(DH.DHResponse res) {
							try {
								// 过程中有可能抛错，保证不影响正常流程
								cachedInterval = recordSample(res.getBatteryState(),
										res.getScreenBrightness(), res.getScreenBrightnessMode()) / 1000L;
							} catch (Throwable t) {}
						}
					});
		}
	}

	@Override
	protected void report() {
		// Zero means no backlog delay was computed, so the configured interval is used instead.
		if (cachedInterval == 0) {
			cachedInterval = getIntervalSeconds();
		}

		scheduleNext(cachedInterval);
	}

	@Override
	protected void reset() {
		cachedInterval = 0;
	}

	/**
	 * 记录样本
	 * @return 距下一次数据发送的间隔(ms)
	 */
	private long recordSample(HashMap<String, Object> batteryState, int brightness, int brightnessMode) {
		// Stays 0 unless the sample backlog rule below sets it, and is also what is returned on
		// failure.
		long longInterval = 0;
		try {
			HashMap<String, Object> cache = loadMap();

			// 获取现有缓存集合
			ArrayList<Long> samplingTimeLst = null;
			ArrayList<Integer> brightnessLst = null, brightnessModeLst = null;
			HashMap<String, Object> batteryStateLst = null;
			ArrayList<Integer> levelLst = null, lowerScaleLst = null,
					pluggedLst = null, scaleLst = null, statusLst = null;
			// A cast failure from a corrupt cache is caught here, leaving the lists null so they
			// are rebuilt below.
			try {
				samplingTimeLst = (ArrayList<Long>) cache.get(StringDecoder.decode("004b_bc)jg"));
				brightnessLst = (ArrayList<Integer>) cache.get(StringDecoder.decode("005'cbbcdd6ab"));
				brightnessModeLst = (ArrayList<Integer>) cache.get(StringDecoder.decode("009Wcbbcdd<ab:egca<fg"));
				batteryStateLst = (HashMap<String, Object>) cache.get(StringDecoder.decode("012?dabd4bbgPbfbgcf'b?bdJbg"));
				if (batteryStateLst == null) {
					batteryStateLst = new HashMap<String, Object>();
				}
				levelLst = (ArrayList<Integer>) batteryStateLst.get(StringDecoder.decode("011bgjcgXbfbdEb5babfMg"));
				lowerScaleLst = (ArrayList<Integer>) batteryStateLst.get(StringDecoder.decode("007h-cacb1bKbddd6g"));
				pluggedLst = (ArrayList<Integer>) batteryStateLst.get(StringDecoder.decode("006[de-b]bd*b5bade"));
				scaleLst = (ArrayList<Integer>) batteryStateLst.get(StringDecoder.decode("007cNcbbaddddQgf"));
				statusLst = (ArrayList<Integer>) batteryStateLst.get(StringDecoder.decode("005(cb;ghg9cb"));
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			}

			if (samplingTimeLst == null) {
				samplingTimeLst = new ArrayList<Long>();
			}

			// 若现有缓存集合，无法与时间集合的大小保持一致，则表示缓存已经出错，重新生成所有的缓存集合
			int size = samplingTimeLst.size();
			// Every series must be exactly as long as the timestamp list; any missing list or
			// length mismatch throws away all history, including the single-value battery fields.
			// For example, 5 timestamps with 4 brightness values resets everything, and this
			// sample becomes the first.
			if (brightnessLst == null || brightnessModeLst == null
					|| levelLst == null ||
					lowerScaleLst == null || pluggedLst == null || scaleLst == null
					|| statusLst == null || brightnessLst.size() != size
					|| brightnessModeLst.size() != size
					|| levelLst.size() != size || lowerScaleLst.size() != size
					|| pluggedLst.size() != size || scaleLst.size() != size
					|| statusLst.size() != size) {
				samplingTimeLst = new ArrayList<Long>();
				brightnessLst = new ArrayList<Integer>();
				brightnessModeLst = new ArrayList<Integer>();
				batteryStateLst = new HashMap<String, Object>();
				levelLst = new ArrayList<Integer>();
				lowerScaleLst = new ArrayList<Integer>();
				pluggedLst = new ArrayList<Integer>();
				scaleLst = new ArrayList<Integer>();
				statusLst = new ArrayList<Integer>();
			}

			// 将采样数据加上到集合中
			brightnessLst.add(brightness);
			brightnessModeLst.add(brightnessMode);
			cache.put(StringDecoder.decode("005WcbbcddIab"), brightnessLst);
			cache.put(StringDecoder.decode("009:cbbcddGabAegca1fg"), brightnessModeLst);

			// 保存电源状态
			boolean isCharging = ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("007c bfRgJdePgUbi_b")), false);
			// Unlike the per-sample lists, these battery fields hold only the latest value and are
			// overwritten on each call; missing or uncastable values fall back to false or -1.
			batteryStateLst.put(StringDecoder.decode("007cXbfAg7deTg;biNb"), isCharging);

			String chargingType = (String) ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("010bgRbe(aKbicacbcaddbg")));
			batteryStateLst.put(StringDecoder.decode("010bg@be)a+bicacbcaddbg"), chargingType);

			int state = ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("0119be!a+bdbfdd.g7bbAbJbg)cg")), -1);
			batteryStateLst.put(StringDecoder.decode("011@be7a$bdbfddTgQbb9b$bg0cg"), state);

			int status = ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("005^debebdcb2g")), -1);
			batteryStateLst.put(StringDecoder.decode("005Adebebdcb9g"), status);

			state = ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("0115bebabfbfWg[bi-bMbbbicadb")), -1);
			batteryStateLst.put(StringDecoder.decode("011Ebebabfbf+g@bi7b4bbbicadb"), state);
			state = ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("011+bebabfbf3g7bi6b,bbbdChRdd")), -1);
			batteryStateLst.put(StringDecoder.decode("011Cbebabfbf%gRbiIb7bbbdPh7dd"), state);

			state = ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("006agBbdcb]ba")), -1);
			batteryStateLst.put(StringDecoder.decode("006ag8bdcbOba"), state);
			state = ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("008Xbebd6c2bdbebcFb<bg")), -1);
			batteryStateLst.put(StringDecoder.decode("0081bebdWcAbdbebc$bDbg"), state);

			// Each list gets exactly one value per sample, with -1 standing in for a missing
			// reading, which keeps every length equal to the timestamp count.
			levelLst.add(ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("011bgjcgIbfbdRb^babfZg")), -1));
			lowerScaleLst.add(ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("007h.cacb7bPbddd]g")), -1));
			pluggedLst.add(ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("006=de!b[bdQbDbade")), -1));
			scaleLst.add(ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("007cEcbbadddd,gf")), -1));
			statusLst.add(ResHelper.forceCast(
					batteryState.get(StringDecoder.decode("005IcbZghg[cb")), -1));

			// 将状态集合保存到缓存集合
			batteryStateLst.put(StringDecoder.decode("011bgjcg'bfbd7b*babfPg"), levelLst);
			batteryStateLst.put(StringDecoder.decode("007h cacb*b>bddd+g"), lowerScaleLst);
			batteryStateLst.put(StringDecoder.decode("006_de*b8bd%b?bade"), pluggedLst);
			batteryStateLst.put(StringDecoder.decode("007c4cbbadddd?gf"), scaleLst);
			batteryStateLst.put(StringDecoder.decode("005Acb>ghg cb"), statusLst);
			cache.put(StringDecoder.decode("012DdabdXbbgUbfbgcfAb<bd;bg"), batteryStateLst);

			long nextCompressionTime;
			long millis = System.currentTimeMillis();
			samplingTimeLst.add(millis);
			cache.put(StringDecoder.decode("004bAbc jg"), samplingTimeLst);
			// The deadline is stored in the map itself; 0 means none yet, so it becomes now plus
			// the interval, e.g. an interval of 600 s at time 1,000,000 gives 1,600,000.
			nextCompressionTime = ResHelper.forceCast(
					cache.get(StringDecoder.decode("014(bi@g8bjRbWcc[cQcbcabdAfVcgbcXjg")), 0L);
			if (nextCompressionTime == 0) {
				nextCompressionTime = getIntervalSeconds();
				nextCompressionTime = nextCompressionTime * 1000L + millis;
				cache.put(StringDecoder.decode("014Mbi9g2bjRb'cc<cXcbcabd0f[cgbc2jg"), nextCompressionTime);
			}

			// With 200 or more samples held before the deadline, the remaining time is returned,
			// e.g. deadline 1,600,000 at time 1,450,000 gives 150,000 ms.
			if (samplingTimeLst.size() >= 200 && millis < nextCompressionTime) {
				longInterval = nextCompressionTime - millis;
			}

			// 时间到，发送现有缓存数据
			if (millis >= nextCompressionTime) {
				// Two entries, the deadline among them, are removed from the map before it is
				// submitted.
				cache.remove(StringDecoder.decode("014%biXg:bj-b=cc@cVcbcabd_f[cgbc?jg"));
				cache.remove(StringDecoder.decode("0096bebdbeAag,cfbceaTg"));
				submit("LEIOMT", cache);

				// 重新生成缓存集合，并生成下一次数据发送时间
				cache = new HashMap<String, Object>();
				nextCompressionTime = System.currentTimeMillis() + getIntervalSeconds() * 1000L;
				cache.put(StringDecoder.decode("014Sbi^g*bjTb4cc0cScbcabdXf]cgbc)jg"), nextCompressionTime);
			}

			// 保存到文件
			saveMap(cache);
			// If anything above throws, the map is not saved, so the file keeps its earlier
			// contents.
			return longInterval;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			return longInterval;
		}
	}

	/** 保存到缓存文件 */
	private void saveMap(HashMap<String, Object> map) {
		File cacheFile = ResHelper.getDataCacheFile(MobSDK.getContext(), StringDecoder.TIMED_CACHE_FILE, true);
		// An empty or null map deletes the file instead of writing it.
		if (cacheFile != null && (map == null || map.isEmpty())) {
			cacheFile.delete();
			return;
		}

		ObjectOutputStream oos = null;
		try {
			FileOutputStream fos = new FileOutputStream(cacheFile);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(map);
			oos.close();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		} finally {
			StreamUtils.closeQuietly(oos);
		}
	}

	/** 读取缓存数据 */
	private HashMap<String, Object> loadMap() {
		File cacheFile = ResHelper.getDataCacheFile(MobSDK.getContext(), StringDecoder.TIMED_CACHE_FILE, true);
		// A missing file yields an empty map, which is the normal state at first run.
		if (cacheFile != null && !cacheFile.exists()) {
			return new HashMap<String, Object>();
		}

		HashMap<String, Object> map = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(cacheFile);
			ois = new ObjectInputStream(fis);
			map = (HashMap<String, Object>) ois.readObject();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		} finally {
			StreamUtils.closeQuietly(ois, fis);
		}

		// A read or deserialization failure is logged and also yields an empty map, so
		// recordSample starts a new history.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		return map;
	}

}
