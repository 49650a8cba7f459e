/*
 * Loads a page of downloadable call-screen resources and posts them to a Handler. With a network,
 * loadHomePage starts a HomePageTask thread that calls requestPage. requestPage fetches the JSON,
 * caches page 1 per pageFlag and passes it to parseItems. Offline, loadHomePage parses that cached
 * JSON on the caller's thread instead. parseItems turns each card into an Item, marks whether it
 * is the resource currently set or already downloaded, and sends what=1 with the shared items
 * list; network failures send what=-1. Both parsing methods are synchronized on the loader, so
 * parses never interleave.
 */
package com.teltenor.callshow.bean;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.database.DatabaseHelper;
import com.teltenor.callshow.utils.BitmapLoader;
import com.teltenor.callshow.utils.ConnectionUtils;
import com.teltenor.callshow.utils.FileUtils;
import com.teltenor.callshow.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomePageLoader {
  Handler handler;
  private Context context;
  /**
   * The same list instance is cleared and refilled on every parse and is the object sent in each
   * what=1 message, so a receiver still holding an earlier message sees the later contents.
   */
  private List items;

  public HomePageLoader(Handler handler, Context context) {
    this.handler = handler;
    this.context = context;
    items = new ArrayList();
  }

  /**
   * Requires a "contents" array and an integer "type"; any missing card key throws JSONException
   * before the message is sent, leaving items cleared and only partly refilled.
   */
  private synchronized void parseItems(JSONObject pageJson) throws JSONException {
	  
	JSONArray contents = pageJson.getJSONArray("contents");
    int type = pageJson.getInt("type");
    while (0 < items.size()) items.remove(0);
    CallShowDao callShowDao = new CallShowDao(context);
	boolean hasDownloadedTable = callShowDao.hasTable("t_downloaded_res");
	if(!hasDownloadedTable) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);	
	}
	// setInfo describes the resource currently set; its "ResFile" path is what each card's
	// expected file path is compared against, and setResFile stays null when there is no set info.
	Map setInfo = callShowDao.getSetInfo();
	String setResFile = null;
	if(null!=setInfo) {
		setResFile = (String) setInfo.get("ResFile");
	}	
    for (int i = 0, len = contents.length(); i < len; i++) {
      JSONObject card = contents.getJSONObject(i);
      Item item = null;
      // Type 1 pages use the longer Item constructor with four preview images, a category and
      // counters; any other type reads "picFile" instead.
      if (type == 1) {
        item = new Item(
          card.getString("title"),
          card.getString("iconFile"),
          card.getString("downloadFile"),          
          card.getString("image1"),

        		  card.getString("image2"),
        		  card.getString("image3"),
        		  card.getString("image4"),
          card.getString("category"),
          card.getInt("downloadNum"),
          card.getInt("recommendNum"),
          card.getInt("downloadCost"),
          card.getString("desContent"),
          card.getInt("answerButtonX"),
          card.getInt("answerButtonY"),
          card.getInt("endButtonX"),
          card.getInt("endButtonY"),
          card.getInt("headerX"),
          card.getInt("headerY"),
          card.getInt("headerAlign"),
          card.getInt("isFullScreen"), 0);
      } else {
        item = new Item(
          card.getString("title"),
          card.getString("iconFile"),
          card.getString("picFile"),
          card.getString("downloadFile"),
          card.getInt("downloadCost"),
          card.getInt("answerButtonX"),
          card.getInt("answerButtonY"),
          card.getInt("endButtonX"),
          card.getInt("endButtonY"),
          card.getInt("headerX"),
          card.getInt("headerY"),
          card.getInt("headerAlign"),
          0);
      }
      
      Log.d("sample-callshow", "parseIndex:"+item.title);
      
      String resPath = FileUtils.getResourceFile(item.downloadUrl).getPath();
      boolean isCurrentShow = false;
      if(type == 1) {
    	  // Video resources match on the unpacked video: for resPath "/res/a.zip" the compared
    	  // path is "/res/a/CSVideo.mp4".
    	  String resName = resPath.replace(".zip", "") + File.separator + "CSVideo.mp4";
        if(resName.equals(setResFile)){
      	  isCurrentShow = true;
      	}
      }else{
      	// Zipped picture resources match if either the unpacked CSBg.jpg or CSBg.png is the set
      	// file; a non-zip resource matches on its own path.
      	if(resPath.endsWith(".zip")){
      		String resName = resPath.replace(".zip", "") + File.separator + "CSBg.jpg";
      		if(resName.equals(setResFile)){
      			isCurrentShow = true;
      		}
      		
      		String resName2 = resPath.replace(".zip", "") + File.separator + "CSBg.png";
      		if(resName2.equals(setResFile)){
      			isCurrentShow = true;
      		}
      	}else{
            if(resPath.equals(setResFile)){
          	  isCurrentShow = true;
          	}	
      	}
      }
      
      // The currently-set check is tested first, so an item that is both set and downloaded gets
      // status 2.
      boolean isDownloaded = callShowDao.hasResFile(item.downloadUrl);
      // 2: resource currently set, 3: resource already stored, 0: neither
      if(isCurrentShow){
      	item.status = 2;
      }else if(isDownloaded){
      	item.status = 3;
      }else{
    	  item.status = 0;
      }
      
      Log.d("sample-callshow", "parseIndex:isInstalled:"+item.status);
      item.progress = 0;
      
      items.add(item);
    }
    
    handler.sendMessage(handler.obtainMessage(1, items));
  }

  /**
   * Chooses the endpoint by pageFlag: "pageFlagPic" and the default video endpoint take pageIndex,
   * while "pageFlagDiy" ignores it.
   */
  final synchronized void requestPage(String pageFlag, int pageIndex) throws JSONException {
    String url = "http://content.example/client/video!getDatas.action?currentPage=" + pageIndex;
    if ("pageFlagPic".equals(pageFlag))
      url = "http://content.example/client/pic!getDatas.action?currentPage=" + pageIndex;
    else if ("pageFlagDiy".equals(pageFlag)){
      url = "http://content.example/client/diy!getDatas.action";
    }
    String json = HttpUtils.get(context,url);
    if (json != null) {
      JSONObject pageJson = new JSONObject(json);
      // A code other than 200 is reported as -1.
      int code = pageJson.getInt("code");
      if (code == 200) {
        // Only page 1 is written to the per-flag cache file, so the offline path in loadHomePage
        // can show just the first page.
        if (pageIndex == 1) {
          File cacheFile = BitmapLoader.getCacheFile(pageFlag);
          BitmapLoader.writeFile(cacheFile, json);
        }
        parseItems(pageJson);
      } else {
        handler.sendEmptyMessage(-1);
      }
    }else{
      handler.sendEmptyMessage(-1);
    }
  }

  /**
   * Offline with no cached content, nothing is sent to the handler; a parse failure on the cached
   * JSON is only logged and also sends no message.
   */
  public void loadHomePage(String pageFlag, int pageIndex) {
    if (ConnectionUtils.isNetworkAvailable(context)) {
      new Thread(new HomePageTask(this, pageFlag, pageIndex)).start();
    }
    else {
      String json = BitmapLoader.readFile(BitmapLoader.getCacheFile(pageFlag));
      if (json != null) {
        try {
          JSONObject pageJson = new JSONObject(json);
          parseItems(pageJson);
        }
        catch (Exception e) {
          Log.e("sample-callshow","load HomePage from local FAIL!");
          e.printStackTrace();
        }
      }
    }
  }
}
