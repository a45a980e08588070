/*
 * Picks a cache root under external storage when it reports a non-empty path, else under the data
 * directory, stores it in CacheConfig.rootPath, creates the folder and then clears it.
 * deleteOldFiles sums file sizes and, when any file has content or free external space is below 40
 * MB, sorts the files oldest first with FileTimeComparator and deletes them all.
 */
package com.umeng.socialize.cache;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.umeng.socialize.utils.SocializeLog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 本地图片缓存管理类， 在这里会对缓存目录的设置，缓存目录下的文件删除
 * 
 */
public class CacheCleaner {

	/**
	 * 设置缓存的目录，路径是SD卡的根目录，然后放在一个指定名称的子目录，不存在就创建。 如果没有SD卡则放在数据目录。
	 */
	public static void setupCacheDir() {
		boolean available = false;

		/** Check the SDcard **/
		if (Environment.getExternalStorageDirectory() != null
				&& !TextUtils.isEmpty(Environment
						.getExternalStorageDirectory().getPath()))
			available = true;

		if (available) {
			CacheConfig.rootPath = new StringBuilder(Environment
					.getExternalStorageDirectory().getPath())
					.append(File.separator).append("umeng_cache")
					.append(File.separator).toString();
		} else {
			CacheConfig.rootPath = new StringBuilder(Environment
					.getDataDirectory().getPath()).append(File.separator)
					.append("umeng_cache").append(File.separator).toString();
		}

		// mkdir creates only the last folder level; if the folder is still missing, listFiles
		// returns null and cleanup does nothing.
		File cacheDir = new File(CacheConfig.rootPath);
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}

		// 清理缓存目录下的文件
		try {
			// Cleanup failures, such as one from StatFs, are logged so setup still finishes with
			// rootPath set.
			deleteOldFiles(CacheConfig.rootPath);
		} catch (Exception e) {
			SocializeLog.logException(e);
		}
	}

	/**
	 * 目录中的文件有内容，或者磁盘可用空间少于40MB时，删除目录下的所有文件。
	 * 
	 * @param directoryPath
	 *            删除指定目录的文件
	 */
	private static void deleteOldFiles(String directoryPath) {
		File directory = new File(directoryPath);

		File[] files = directory.listFiles();
		if (files == null || files.length == 0) {
			return;
		}

		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}

		// Because || short-circuits, free space is checked only when every file is empty; a single
		// non-empty file triggers deletion of all files.
		if (dirSize > 0 || 40 > getAvailableSpaceMb()) {

			int length = files.length;
			// 先按照文件最后修改的时间，对他们进行排序
			Arrays.sort(files, new FileTimeComparator());

			for (int i = 0; i < length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * 找到可用的磁盘空间
	 * 
	 * @return 可用空间，单位MB
	 */
	private static int getAvailableSpaceMb() {
		StatFs statfs = new StatFs(
				Environment.getExternalStorageDirectory().getPath());
		// The double cast avoids int overflow: 10000 blocks of 4096 bytes are 40960000 bytes,
		// which truncates to 39 MB and is under the 40 MB limit.
		int availableSpareInMb = (int) ((double) statfs.getAvailableBlocks()
				* statfs.getBlockSize() / (1024 * 1024));
		return availableSpareInMb;
	}

	/**
	 * Simple implementation of {@link Comparator} for {@link File} class.<br>
	 * Compares files by {@link File#lastModified()} time.<br>
	 * Use this comparator to sort files by modification time
	 */
	private static class FileTimeComparator implements Comparator<File> {
		@Override
		public int compare(File file1, File file2) {
			return compareByModified(file1, file2);
		}

		/**
		 * :first modified with earlier time <br>
		 * :last modified with later time
		 */
		public int compareByModified(File file1, File file2) {
			long file1LastModified = file1.lastModified();
			long file2LastModified = file2.lastModified();
			// Returns 1 when file1 is newer, so sorting puts the oldest file first.
			if (file1LastModified > file2LastModified)
				return 1;
			else if (file1.lastModified() == file2.lastModified())
				return 0;
			else
				return -1;
		}
	}

	public static void init() {
		setupCacheDir();
	}

}
