/*
 * Finds makeup templates and starts cloud template downloads. The constructor fixes the save
 * directory under the app files dir and creates it. getLocalTemplate merges downloaded folders
 * with the built-in asset templates listed in the makeup_order array, and drops downloaded copies
 * of built-in ones. Cloud packages from the shop resource server become YunTemplates pointing at
 * their folder in the save directory. downLoadYunTemplate fetches a package zip and records its
 * URL in mDownloadList until removeZipUrl clears it, so one URL is not downloaded twice at once.
 */
package com.spring.makeup.makeup.res;

import android.content.Context;

import com.spring.base.ResourceOrder;
import com.spring.makeup.R;
import com.spring.makeup.makeup.widget.MakeListItemView;
import com.spring.util.CommonUtil;
import com.spring.util.Downloader;
import com.spring.util.ToastUtil;
import com.ufotosoft.shop.model.ResourcePackage;
import com.ufotosoft.shop.server.MakeUpShopResourceServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResManager {
	/**
	 * 相对于/data/data/包名/files文件夹下 的makeup文件夹
	 */
	public static final String MKDIR_NAME = "makeup_v2";
	public static final String MATERIAL_PACK_JSON = "material_pack.json";
	public static final String CONFIG_JSON = "string.json";

	private static final String TAG = ResManager.class.getSimpleName();
	// 网络资源下载的存储路径
	private String LOCAL_SAVE_DIR = null;
	private Context mContext;
	private Downloader mDownloader = new Downloader();
	/**
	 * URLs of downloads started and not yet cleared; getDownloadList hands out this same list, not
	 * a copy.
	 */
	private List<String> mDownloadList = new ArrayList<String>();

	public ResManager(Context context) {
		this.mContext = context;
		LOCAL_SAVE_DIR = mContext.getFilesDir().getAbsolutePath() + File.separator + MKDIR_NAME;
		File saveDir = new File(LOCAL_SAVE_DIR);
		if (saveDir.exists()) {
		} else {
			saveDir.mkdirs();
		}
	}

	public List<LocalTemplate> getLocalTemplate(Context context) {
		List<LocalTemplate> result = new ArrayList<LocalTemplate>();
		List<LocalTemplate> assets = loadFromAssets();
		List<LocalTemplate> orders = loadFromFile();
		// Downloaded templates come first in the result and built-in asset templates follow;
		// loadFromFile returns null when the save directory is missing.
		if (orders != null && orders.size() > 0) {
			int size = orders.size();
			for (int i = 0; i < size; i++) {
				LocalTemplate template = orders.get(i);
				// An asset path looks like makeup_v2/name and a downloaded one ends in
				// /makeup_v2/name, so the suffix match in containsInAssets skips a downloaded
				// folder that shares a built-in template's name.
				if (!containsInAssets(assets, template)) {
					result.add(template);
				}
			}
		}
		if (assets != null && assets.size() > 0) {
			result.addAll(assets);
		}

		return result;
	}

	private boolean containsInAssets(List<LocalTemplate> assets, LocalTemplate template) {
		if (assets != null && !assets.isEmpty()) {
			Iterator<LocalTemplate> iterator = assets.iterator();
			while (iterator.hasNext()) {
				LocalTemplate next = iterator.next();
				String templatePath = template.getResPath();

				String assetPath = next.getResPath();
				if (templatePath.endsWith(assetPath)) {
					return true;
				}
			}
		}
		return false;
	}

	private List<LocalTemplate> loadFromAssets() {
		List<LocalTemplate> result = new ArrayList<LocalTemplate>();
		// Only the names from the array are used; asset folder contents are not checked here.
		String[] listArray = mContext.getResources().getStringArray(R.array.makeup_order);
		for (int i = 0; i < listArray.length; i++) {
			result.add(new LocalTemplate(mContext, MKDIR_NAME + File.separator + listArray[i]));
		}
		return result;
	}

	private List<LocalTemplate> loadFromFile() {
		List<LocalTemplate> result = new ArrayList<LocalTemplate>();
		File dir = new File(LOCAL_SAVE_DIR);

		if (!dir.exists()) {
			result = null;
		} else {
			String localizedPath = dir.getAbsolutePath();
			// 首先添加有序的文件夹
			String[] sequenceResourceUnique = ResourceOrder.getSequenceResourceUnique(16);
			if (sequenceResourceUnique != null && sequenceResourceUnique.length != 0) {
				for (String resPath : sequenceResourceUnique) {
					try {
						if (isMakeUpResDirAvailable(resPath)) {
							result.add(new LocalTemplate(mContext, localizedPath + File.separator + resPath));
						}
					} catch (Exception e) {

					}
				}
			}

			if (dir.isDirectory()) {
				String listArray[] = dir.list();
				if (listArray != null && listArray.length > 0) {
					int length = listArray.length;
					for (int i = 0; i < length; i++) {
						String codeName = listArray[i];
						// Remaining folders follow in File.list order, which Java does not
						// specify; names already added from the sequence are skipped to avoid
						// duplicates.
						if (!containsInSequenceResource(sequenceResourceUnique, codeName) && isMakeUpResDirAvailable(codeName)) {
							result.add(new LocalTemplate(mContext, localizedPath + File.separator + codeName));
						}
					}
				}
			}
		}
		return result;
	}

	private static boolean containsInSequenceResource(String[] sequenceResourceUnique, String codeName) {
		boolean result = false;
		if (sequenceResourceUnique != null && sequenceResourceUnique.length > 0) {
			for (String content : sequenceResourceUnique) {
				if (codeName.equals(content)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Same completeness rule as LocalTemplate.isTemplateAvailable (both json files plus more than
	 * five entries), but takes a name relative to LOCAL_SAVE_DIR.
	 */
	private boolean isMakeUpResDirAvailable(String codeName) {
		String resPath = LOCAL_SAVE_DIR + File.separator + codeName;
		File resDir = new File(resPath);
		String[] listArray = resDir.list();
		File meteiaPack = new File(resPath, MATERIAL_PACK_JSON);
		File stringJson = new File(resPath, CONFIG_JSON);

		return meteiaPack.exists() && stringJson.exists() && (listArray != null && listArray.length > 5);
	}

	/**
	 * 获取云端模板列表
	 */
	public List<YunTemplate> getCloudTemplate() {
		List<YunTemplate> templates = new ArrayList<YunTemplate>();
		MakeUpShopResourceServer makeup_server = new MakeUpShopResourceServer(mContext.getApplicationContext());
		List<ResourcePackage> resourcePackages = makeup_server.getYunMakeUpTemplate();
		for (ResourcePackage resourcePackage : resourcePackages) {
			String saveDir = resourcePackage.getSaveDir();

			// The folder may not exist until the package is downloaded. setName is chained first
			// because YunTemplate overrides it to return YunTemplate.
			YunTemplate template = new YunTemplate(mContext.getApplicationContext(), LOCAL_SAVE_DIR + File.separator + saveDir);
			template.setName(resourcePackage.getName()).setENName(resourcePackage.getENName()).setThumbUrl(resourcePackage.getOriginalThumburl()).setZipUrl(resourcePackage.getPackageurl());
			templates.add(template);
		}
		return templates;
	}

	public void preLoadCloudTemplate() {
		MakeUpShopResourceServer makeup_server = new MakeUpShopResourceServer(mContext.getApplicationContext());
		makeup_server.preLoadYunTemplate();
	}

	/**
	 * Same check as isMakeUpResDirAvailable, but when the folder fails the check and exists,
	 * delete is attempted on it.
	 */
	private boolean isResourceExist(String codeName) {
		boolean result = false;
		String resPath = LOCAL_SAVE_DIR + File.separator + codeName;
		File resDir = new File(resPath);
		String[] listArray = resDir.list();
		File materiaPackJson = new File(resPath, MATERIAL_PACK_JSON);
		File configJson = new File(resPath, CONFIG_JSON);

		if (materiaPackJson.exists() && configJson.exists() && (listArray != null && listArray.length > 5)) {
			result = true;
		} else {
			if (resDir.exists()) {
				resDir.delete();
			}
		}
		return result;
	}

	public void downLoadYunTemplate(MakeListItemView holder, LocalTemplate template, Downloader.ResourceDownloadListener downloadListener) {
		// The caller must pass a YunTemplate, otherwise this cast throws ClassCastException.
		YunTemplate yunTemplate = (YunTemplate) template;
		String zipUrl = yunTemplate.getZipUrl();
		String dirPath = yunTemplate.getResPath();
		File file = new File(dirPath);
		try {
			// A plain file at the folder path is removed so that the directory can be created; any
			// exception here is ignored.
			if (!file.isDirectory()) {
				file.delete();// delete file
			}
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}

		String saveDir = file.getAbsolutePath();
		// Without a network only a toast is shown; nothing is queued and the progress view is
		// untouched.
		if (!CommonUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShortToast(mContext, R.string.sns_msg_network_unavailable);
		} else {
			// Only removeZipUrl takes a URL out of the list, so the same zip can be requested
			// again only after that call.
			if (!mDownloadList.contains(zipUrl)) {
				holder.updateProgress(0);
				// The zip is saved beside its folder as folder path plus .zip, e.g.
				// makeup_v2/abc.zip.
				mDownloader.downloadResource(mContext.getApplicationContext(), downloadListener, zipUrl, saveDir + ".zip");
				mDownloadList.add(zipUrl);
			}
		}
	}

	public boolean removeZipUrl(String zipUrl) {
		boolean result = false;
		// Returns false when the URL was not in the list.
		if (mDownloadList != null && mDownloadList.contains(zipUrl)) {
			result = mDownloadList.remove(zipUrl);
		}
		return result;
	}

	public List<String> getDownloadList() {
		return mDownloadList;
	}
}
