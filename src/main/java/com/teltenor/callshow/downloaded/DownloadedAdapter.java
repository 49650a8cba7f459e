/*
 * Binds the activity's downloaded-resource rows to grid cells and carries out the two row actions,
 * applying an entry and deleting it. Each row is a HashMap read from activity.fileList by
 * position. Which cell shows the set label comes from the setting map that the constructor reads
 * from CallShowDao. Applying and deleting both write to the database, post EventBus events and end
 * with activity.refresh. Because refresh builds a new adapter, setting is reread after every
 * action.
 */
package com.teltenor.callshow.downloaded;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.holder.ItemSummaryHolder;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.components.ImageLoader;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.database.DatabaseHelper;
import com.teltenor.callshow.holder.ItemGridHolder;
import com.teltenor.callshow.holder.ItemListHolder;
import com.teltenor.callshow.utils.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadedAdapter extends BaseAdapter {

	final DownloadedManagerActivity activity;
	private LayoutInflater inflater;
	private CallShowDao db;
	/**
	 * Saved setting row, using the keys Type, ResFile and ResUrl, read once in the constructor.
	 * When it is null, every cell keeps the default Set label.
	 */
	private Map setting;

	public DownloadedAdapter(DownloadedManagerActivity activity, Context context, List imDatas, List txDatas) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		db = new CallShowDao(activity);
		setting = db.getSetInfo();
	}

	/**
	 * 从数据库中取出最近一次设置的主题并发送事件
	 */
	private void postSetInfo() {
		CallShowDao db = new CallShowDao(activity);
		// Posts only when a show is set (deleteItem clears it). ResUrl must be present, or toString
		// throws.
		if (db.hasTable("t_set_infor") && db.getSetInfo() != null) {
			Map set = db.getSetInfo();
			Item item = new Item();
			item.downloadUrl = set.get("ResUrl").toString();
			item.status = 3;
			EventBus.getDefault().post(new ItemListHolder(item));
		}
	}


	/**
	 * 应用主题
	 *
	 * @param id 主题在列表中的位置
	 */
	final void applyItem(int id) {
		// This runs before the new choice is saved below, so it reads the previous setting. Its
		// event, with status 3, goes out before the new item's event with status 2.
		postSetInfo();
		Item item = new Item();
		item.status = 2;
		// Every field comes from the row at position id. The Integer casts require ax, ay, ex, ey,
		// hx, hy, ha and is_full to hold Integer values, or the cast throws.
		item.downloadUrl = ((HashMap) activity.fileList.get(id)).get("ResFile").toString();
		item.iconFile = ((HashMap) activity.fileList.get(id)).get("IconFile").toString();
		item.answerButtonX = (Integer) ((HashMap) activity.fileList.get(id)).get("ax");
		item.answerButtonY = (Integer) ((HashMap) activity.fileList.get(id)).get("ay");
		item.endButtonX = (Integer) ((HashMap) activity.fileList.get(id)).get("ex");
		item.endButtonY = (Integer) ((HashMap) activity.fileList.get(id)).get("ey");
		item.answerHeaderX = (Integer) ((HashMap) activity.fileList.get(id)).get("hx");
		item.answerHeaderY = (Integer) ((HashMap) activity.fileList.get(id)).get("hy");
		item.headerAlign = (Integer) ((HashMap) activity.fileList.get(id)).get("ha");
		item.isFull = (Integer) ((HashMap) activity.fileList.get(id)).get("is_full");
		String itemIcon = item.iconFile;
		String itemid = item.downloadUrl;
		EventBus.getDefault().post(new ItemSummaryHolder(item));

		CallShowDao db = new CallShowDao(activity);
		// When the t_set_infor table is missing, a DatabaseHelper is constructed before
		// saveSetInfo writes.
		if (!db.hasTable("t_set_infor")) {
			new DatabaseHelper(activity);
		}
		// IconFile values 3 to 6 mark the entries drawn from bundled diy drawables. These save the
		// ResFile value as both of the first two arguments, that number as the type and zeros for
		// the rest. Any other entry goes through FileUtils.applyItem with its resource file.
		if (itemIcon.equals("3")) {
			db.saveSetInfo(itemid, itemid, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		} else if (itemIcon.equals("4")) {
			db.saveSetInfo(itemid, itemid, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		} else if (itemIcon.equals("5")) {
			db.saveSetInfo(itemid, itemid, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		} else if (itemIcon.equals("6")) {
			db.saveSetInfo(itemid, itemid, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		} else {
			FileUtils.applyItem(activity, FileUtils.getResourceFile(itemid), item);
		}
		// Rebuilds the list so the set label moves to the entry just applied.
		activity.refresh();
	}

	/**
	 * 删除主题
	 *
	 * @param id 主题在列表中的位置
	 */
	final void deleteItem(int id) {
		// ResFile is the key for both the database row and the local file, through
		// item.downloadUrl below.
		String itemid = ((HashMap) activity.fileList.get(id)).get("ResFile").toString();

		CallShowDao db = new CallShowDao(activity);
		db.deleteDownloadedResource(itemid);
		// Clears the saved theme only when the deleted item is the one set (the row marked set).
		if (setting != null && itemid.equals(setting.get("ResUrl"))) {
			db.clearSetInfo();
		}

		Item item = new Item();
		item.status = 4;
		item.downloadUrl = itemid;
		/**删除本地下载的文件**/
		File file = FileUtils.getItemFile(item);
		// An existing item file is deleted directly. Otherwise a path ending in .zip maps to a
		// folder with the same path minus .zip, for example /d/a.zip to /d/a/, and that folder is
		// emptied and removed.
		if (file.exists()) { // 是文件则直接删除
			file.delete();
		} else { // 否则删除解压后的目录及其中的文件
			String fileName = file.getPath();
			if (fileName.endsWith(".zip")) {
				String zipFilename = fileName.replace(".zip", "") + File.separator;
				File zipFile = new File(zipFilename);
				if (zipFile.exists()) {
					String[] filelist = zipFile.list();
					// Children go first because File.delete removes a directory only when it is
					// empty. Only direct children are removed here.
					for (int i = 0; i < filelist.length; i++) {
						File delfile = new File(zipFile, filelist[i]);
						if (delfile.exists()) {
							delfile.delete();
						}
					}
					zipFile.delete();
				}
			}
		}
		/**更新列表**/
		EventBus.getDefault().post(new ItemGridHolder(item));
		activity.refresh();
	}

	@Override
	public int getCount() {
		return activity.fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call, but it is replaced by the cached one when
		// convertView is recycled.
		ViewHolder holder = new ViewHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.downloaded_manager_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);

			holder.delButton = (Button) convertView.findViewById(R.id.item_del_button);

			holder.setButton = (Button) convertView.findViewById(R.id.item_set_button);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的视图也要绑定当前位置
		holder.delButton.setOnClickListener(new DeleteClickListener(this, position));
		holder.setButton.setOnClickListener(new SetClickListener(this, position));
		// editMode on the activity decides which single button shows: Delete in edit mode, Set
		// otherwise.
		if (activity.editMode) {
			holder.delButton.setVisibility(View.VISIBLE);
			holder.setButton.setVisibility(View.GONE);
		} else {
			holder.delButton.setVisibility(View.GONE);
			holder.setButton.setVisibility(View.VISIBLE);
		}

		HashMap row = (HashMap) activity.fileList.get(position);

		String resIcon = (String) row.get("IconFile");
		int setType = 0;
		// A recycled cell may still show another row's set label, so the default comes first.
		holder.setButton.setText(R.string.item_button_set_title);
		holder.setButton.setBackgroundResource(R.drawable.item_button_rect_downed_background);
		/**设置“已设置”**/
		if (setting != null) {
			// With no setting, setType stays 0, which matches neither type branch below, so no
			// cell is marked.
			setType = Integer.valueOf(setting.get("Type").toString());
		}
		// For types below 3, the row's resource path with .zip removed, plus a file name, must
		// equal the saved ResFile. For types 3 and up, the row's IconFile is compared with the
		// type number instead.
		if (setType < 3) {
			String name_temp = FileUtils.getResourceFile((String) ((HashMap) activity.fileList.get(position)).get("ResFile")).getPath();
			if (1 == setType) {
				// For example, a resource path /d/a.zip becomes /d/a/CSVideo.mp4 before the
				// comparison.
				name_temp = name_temp.replace(".zip", "") + File.separator + "CSVideo.mp4";
				if (setting != null &&
						setting.get("ResFile").equals(name_temp)) {
					holder.setButton.setText(R.string.item_button_seted_title);
					holder.setButton.setBackgroundResource(R.drawable.item_button_rect_seted_background);
				}
			}
			if (2 == setType) {
				// For a zip entry, both the CSBg.jpg and CSBg.png names are tried against the
				// saved ResFile. A non-zip path is compared as it is.
				if (name_temp.endsWith(".zip")) {
					name_temp = name_temp.replace(".zip", "") + File.separator + "CSBg.jpg";
					if (setting != null &&
							setting.get("ResFile").equals(name_temp)) {
						holder.setButton.setText(R.string.item_button_seted_title);
						holder.setButton.setBackgroundResource(R.drawable.item_button_rect_seted_background);
					}
					name_temp = (String) ((HashMap) activity.fileList.get(position)).get("ResFile");
					name_temp = FileUtils.getResourceFile(name_temp).getPath().replace(".zip", "") + File.separator + "CSBg.png";
					if (setting != null &&
							setting.get("ResFile").equals(name_temp)) {
						holder.setButton.setText(R.string.item_button_seted_title);
						holder.setButton.setBackgroundResource(R.drawable.item_button_rect_seted_background);
					}
				} else {
					if (setting != null &&
							setting.get("ResFile").equals(name_temp)) {
						holder.setButton.setText(R.string.item_button_seted_title);
						holder.setButton.setBackgroundResource(R.drawable.item_button_rect_seted_background);
					}
				}
			}
		} else {
			// For example, setType 4 marks the row whose IconFile is "4".
			if (resIcon.equals(String.valueOf(setType))) {
				holder.setButton.setText(R.string.item_button_seted_title);
				holder.setButton.setBackgroundResource(R.drawable.item_button_rect_seted_background);
			}
		}

		holder.titleView.setText((String) row.get("Title"));
		// DIY types use bundled drawables scaled to item size. Other values are loaded in the
		// background from the IconFile URL, scaled the same way.
		if (resIcon.equals("3")) {
			holder.iconView.setImageBitmap(ImageLoader.scaleToItemSize(BitmapFactory.decodeResource(activity.getResources(), R.drawable.diy_one_icon), activity));
		} else if (resIcon.equals("4")) {
			holder.iconView.setImageBitmap(ImageLoader.scaleToItemSize(BitmapFactory.decodeResource(activity.getResources(), R.drawable.diy_two_icon), activity));
		} else if (resIcon.equals("5")) {
			holder.iconView.setImageBitmap(ImageLoader.scaleToItemSize(BitmapFactory.decodeResource(activity.getResources(), R.drawable.diy_three_icon), activity));
		} else if (resIcon.equals("6")) {
			holder.iconView.setImageBitmap(ImageLoader.scaleToItemSize(BitmapFactory.decodeResource(activity.getResources(), R.drawable.diy_four_icon), activity));
		} else {
			// Other icons load through Item.loadIcon, using a temporary Item that holds only the
			// icon path.
			Item icon = new Item();
			icon.iconFile = resIcon;
			icon.loadIcon(activity, holder.iconView);
		}
		return convertView;
	}
}
