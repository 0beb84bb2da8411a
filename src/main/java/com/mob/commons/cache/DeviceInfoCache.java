/*
 * Collects a device sample (CPU frequency, album count, traffic and memory usage) asynchronously
 * each time collect runs. It appends the sample to a list held in an encrypted cache file. Once
 * the configured period has passed since the last report, it submits everything gathered and
 * deletes the file. loadEncrypted and saveEncrypted are the only readers and writers of that file.
 * Both use the device model string as the AES key over a JSON form of the map.
 */
package com.mob.commons.cache;

import com.mob.MobSDK;
import com.mob.commons.PreferenceStore;
import com.mob.commons.StringDecoder;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceInfoCache extends CacheTask {

	public DeviceInfoCache() {
		super(ObfuscatedStrings.decode("002ik"), 0L, ObfuscatedStrings.decode("004ik>eh4d"), 3600L);
	}

	@Override
	protected void collect() {
		final DH.DHRequester deviceHelper = DH.requester(MobSDK.getContext());
		// The responder receives the results of these four chained requests, so the sample is
		// built inside the callback rather than after request returns.
		deviceHelper.getCPUFreq().getAlbumCount().getTraffic().getDeviceMemUsage().
				request(new DH.DHResponder() {
					public void onResponse(DH.DHResponse res) {
						try {
							// 读取已缓存的数据
							HashMap<String, Object> data = loadEncrypted(
									DH.SyncMtd.getModel(), StringDecoder.DEVICE_INFO_FILE, HashMap.class);
							// A missing, empty or undecodable file comes back as null, so the
							// first sample of each cycle starts a fresh map.
							if (data == null) {
								data = new HashMap<String, Object>();
							}

							// 创建现在采样点
							HashMap<String, Object> sample = new HashMap<String, Object>();
							sample.putAll(res.getCPUFreq());
							sample.put(ObfuscatedStrings.decode("010fdFfd9eQfdhhfdedel[e"), res.getAlbumCount());
							sample.putAll(res.getTraffic());
							sample.putAll(res.getDeviceMemUsage());
							sample.put(ObfuscatedStrings.decode("0108ehei6j3eg<ejXfjefLmj"), System.currentTimeMillis());

							// 获取最新采样点集合
							ArrayList<HashMap<String, Object>> samples = (ArrayList<HashMap<String, Object>>) 
									data.get(ObfuscatedStrings.decode("004+feefghPe"));
							// The list is absent on the first sample after a report, because the
							// report deletes the file.
							if (samples == null) {
								samples = new ArrayList<HashMap<String, Object>>();
							}

							// 将最新采样点加入集合
							samples.add(sample);

							// 将最新采样点集合放入现有协议
							data.put(ObfuscatedStrings.decode("004Qfeefgh4e"), samples);

							// 保存集合到缓存文件
							saveEncrypted(DH.SyncMtd.getModel(), StringDecoder.DEVICE_INFO_FILE, data);

							// 判断是否应该上报
							final long reportTime = PreferenceStore.getInstance().getLong(PreferenceStore.LAST_DEVICE_REPORT_TIME, 0L);
							long millis = getConfig(ObfuscatedStrings.decode("004ik>ed-d"), 3600L).longValue() * 1000L;
							// A stored time of 0 means no report has happened yet, so the first
							// sample is submitted at once; with a period of 3600 s (3,600,000 ms)
							// and a last report at time T, the next report comes at the first
							// sample taken at or after T + 3,600,000.
							if (reportTime == 0 || (System.currentTimeMillis() - millis >= reportTime)) {
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								// submit gets its own top-level map, separate from data.
								hashMap.putAll(data);
								submit("DEXTVARMT", hashMap);
								// Passing null deletes the file so the next cycle starts empty;
								// the report time is stored only after submit and the delete
								// return without throwing.
								saveEncrypted(DH.SyncMtd.getModel(), StringDecoder.DEVICE_INFO_FILE, null);
								PreferenceStore.getInstance().putLong(PreferenceStore.LAST_DEVICE_REPORT_TIME, System.currentTimeMillis());
							}
						} catch (Throwable t) {
							MobLog.getInstance().d(t);
						}
					}
				});
	}
	
	/**
	 * Returns null when the file is missing or empty, or when reading, decrypting or parsing
	 * fails.
	 */
	private <T> T loadEncrypted(String encKey, String fileName, Class<T> cls) {
		File file = ResHelper.getDataCacheFile(MobSDK.getContext(), fileName, true);
		if (file.exists()) {
			try {
				byte[] encData = (byte[]) ResHelper.readObjectFromFile(file.getAbsolutePath());
				if (encData != null && encData.length > 0) {
					String json = Data.AES128Decode(encKey, encData);
					return HashonHelper.fromJson(json, cls);
				}
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			}
		}
		return null;
	}

	private boolean saveEncrypted(String encKey, String fileName, Object data) {
		File file = ResHelper.getDataCacheFile(MobSDK.getContext(), fileName, true);
		try {
			// Null data means "clear" and returns true whatever delete itself returns.
			if (data == null) {
				file.delete();
				return true;
			} else {
				byte[] encData = Data.AES128Encode(encKey, HashonHelper.fromObject(data));
				return ResHelper.saveObjectToFile(file.getAbsolutePath(), encData);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			return false;
		}
	}

}
