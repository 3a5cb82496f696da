/*
 * Caches four lists as JSON text files in a Cache folder under external storage, then reads them
 * back, sums their sizes or deletes them. A list type string picks the file: "1" cinemas, "2" and
 * "3" two film lists, "4" cities. writeToFile turns the first non-null list into JSON through
 * createJSONObject and writes it. getDataFromSD reads the file back through readAssetsFileString
 * and parses it with Gson into the matching bean list. Most calls reassign the shared styleFile
 * field, so the file one method picked stays in that field for the next call.
 */
package com.android.galravik.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.CityModel;
import com.android.galravik.bean.FilmDataDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

/**
 * 存储影片、影院、城市等列表到 SD 卡缓存文件，并读取、删除这些文件
 * 
 */
public class ReadWriteList {
	private BufferedWriter bw;
	private FileWriter fw;
	/**
	 * Built once, when the instance is created; if reading the external storage path throws,
	 * getSDDir returns an empty string and the path becomes "/Cache/".
	 */
	private String fileDirectoryString = getSDDir() + "/Cache/" ;// 路径
	private String fileNameCinema = "cinema.txt";
	private String fileNamefilms = "filmsy.txt";
	private String fileNamefilmr = "filmry.txt";
	private String fileNamecity = "city.txt";
	
	private Context context;

	public ReadWriteList(Context context) {
		this.context = context;
	}

	private File directoryFile = null;
	private File styleFile = null;

	/**
	 * Returns null when the file is missing or empty; types "2" and "3" both parse as
	 * FilmDataDetail and differ only in which file is read.
	 */
	public List<?> getDataFromSD(String listType){
		List<?> list = null;
		String json = readAssetsFileString(listType);
		if (null != json && !"".equals(json) && json.length() != 0) {
			if(listType.equals("1")){
				Type listTyp = new TypeToken<List<CinemaList>>() {	}.getType(); 
				Gson gson = new Gson();	
		 		list = gson.fromJson(json, listTyp);
			}else if(listType.equals("2")||listType.equals("3")){
				Type listTyp = new TypeToken<List<FilmDataDetail>>() { }.getType(); 
				Gson gson = new Gson(); 
		 		list = gson.fromJson(json, listTyp);
			}else if(listType.equals("4")){
				Type listTyp = new TypeToken<List<CityModel>>() { }.getType(); 
				Gson gson = new Gson(); 
		 		list = gson.fromJson(json, listTyp);
			}
		}
		return list;
	}
	
	/**
	 * Adds the byte lengths of the cinema file and both film files but not the city file;
	 * File.length gives 0 for a missing file. Integer division cuts the total to whole kilobytes
	 * before scaling, so 2,500 bytes gives 2 and the result "2.00K".
	 */
	public String getFileSize(){
		long fileSize;
		styleFile = null;
		styleFile = new File(fileDirectoryString + fileNameCinema);
		fileSize = styleFile.length();
		styleFile = new File(fileDirectoryString + fileNamefilmr);
		fileSize = fileSize + styleFile.length();
		styleFile = new File(fileDirectoryString + fileNamefilms);
		fileSize = fileSize + styleFile.length();
		long size = fileSize/1024;
		BigDecimal bd = new BigDecimal(size);
        BigDecimal setScale = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        String result = "";
        if (setScale != null) {
        	result = String.valueOf(setScale) + "K";
        }
  		return result;
	}
	
	/**
	 * Reads the whole file chosen by listType into a string in the platform default charset;
	 * returns null if the file does not exist, and also null after printing the stack trace of a
	 * caught IOException.
	 */
	public String readAssetsFileString(String listType) {
		String json = null;
		try {
			// 根据传参 读取对应的列表
			if(listType.equals("1")){
				styleFile = new File(fileDirectoryString + fileNameCinema);
			}else if(listType.equals("2")){
				styleFile = new File(fileDirectoryString + fileNamefilmr);
			}else if(listType.equals("3")){
				styleFile = new File(fileDirectoryString + fileNamefilms);
			}else if(listType.equals("4")){
				styleFile = new File(fileDirectoryString + fileNamecity);
			}
			if (!styleFile.exists()) {
				return  json;
			}
			InputStream is = new FileInputStream(styleFile);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer);

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	// 写文件
	public void writeToFile(List<CinemaList> clist,List<FilmDataDetail> flistr,List<FilmDataDetail> flists,List<CityModel> citylist) {
		if (!checkSDCard()) {
			showMessage("no sdcard");
		} else {
			try {
				// Creates the Cache folder and any missing parents before the file is opened for
				// writing.
				directoryFile = new File(fileDirectoryString);
				if (!directoryFile.exists()) {
					directoryFile.mkdirs();
				}
				// 根据传参 判断要储存的文件
				// 是否为空 为要写的文件
				if (clist != null) {
					styleFile = new File(fileDirectoryString
							+ fileNameCinema);
				} else if (flistr != null) {
					styleFile = new File(fileDirectoryString
							+ fileNamefilmr);
				} else if (flists != null) {
					styleFile = new File(fileDirectoryString
							+ fileNamefilms);
				} else if (citylist != null) {
					styleFile = new File(fileDirectoryString
							+ fileNamecity);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			String json = createJSONObject(clist,flistr,flists,citylist);
			try {
				// FileWriter replaces any earlier content; the newline written after the JSON is
				// whitespace, which Gson skips when the file is parsed again.
				fw = new FileWriter(styleFile);// 创建FileWriter对象，用来写入字符流
				bw = new BufferedWriter(fw); // 将缓冲对文件的输出
				bw.write(json); // 写入文件
				bw.newLine();
				bw.flush(); // 刷新该流的缓冲
				bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns an empty string when every argument is null.
	 */
	public String createJSONObject(List<CinemaList> clist,List<FilmDataDetail> flistr,List<FilmDataDetail> flists,List<CityModel> citylist){
		Gson gson = new Gson(); 
		String json = "";
		// 根据传参 写入对应的列表
		if (clist != null) {
			json = gson.toJson(clist);
		} else if (flistr != null) {
			json = gson.toJson(flistr);
		} else if (flists != null) {
			json = gson.toJson(flists);
		} else if (citylist != null) {
			json = gson.toJson(citylist);
		}
		return json;
	}
	
	 /**
	  * Returns the external storage root path, or an empty string if the call throws.
	  */
	 protected final String getSDDir() {
		 String result="";
	        try {
	        	result = Environment.getExternalStorageDirectory().getPath();
	        } catch (Exception e) {

	        }

	        return result;
	    }
	
	/**
	 * 检查SDCard是否可用
	 * 
	 * @return
	 */
	public boolean checkSDCard() {
		// True only when the external storage state equals MEDIA_MOUNTED.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * helper method to show message to user
	 * 
	 * @param message
	 */
	public void showMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Holds style settings through getters and setters; as a non-static inner class, each instance
	 * needs an enclosing ReadWriteList.
	 */
	public class Styles {
		private int ID;
		private String Name;
		private int LineColor;
		private int FillColor;
		private int LineSpan;
		private int LineWidth;
		private boolean Display;
		private boolean Selected;

		public int getID() {
			return ID;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public String getName() {
			return Name;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public int getLineColor() {
			return LineColor;
		}

		public void setLineColor(int LineColor) {
			this.LineColor = LineColor;
		}

		public int getFillColor() {
			return FillColor;
		}

		public void setFillColor(int FillColor) {
			this.FillColor = FillColor;
		}

		public int getLineSpan() {
			return LineSpan;
		}

		public void setLineSpan(int LineSpan) {
			this.LineSpan = LineSpan;
		}

		public int getLineWidth() {
			return LineWidth;
		}

		public void setLineWidth(int LineWidth) {
			this.LineWidth = LineWidth;
		}

		public boolean getDisplay() {
			return Display;
		}

		public void setDisplay(boolean Display) {
			this.Display = Display;
		}

		public boolean getSelected() {
			return Selected;
		}

		public void setSelected(boolean Selected) {
			this.Selected = Selected;
		}
	}

	/**
	 * 删除列表类型对应的缓存文件（为文件夹时连同其中的文件）
	 * 
	 * @param listType
	 */
	public boolean deleteFoder(String listType) {
		// 根据传参 删除对应的列表
		String filesPath = "";
		// Maps listType to a file as readAssetsFileString does; for any other value the path stays
		// empty, no file exists there, and the method returns true.
		if(listType.equals("1")){
			filesPath = fileDirectoryString + fileNameCinema;
		}else if(listType.equals("2")){
			filesPath = fileDirectoryString + fileNamefilmr;
		}else if(listType.equals("3")){
			filesPath = fileDirectoryString + fileNamefilms;
		}else if(listType.equals("4")){
			filesPath = fileDirectoryString + fileNamecity;
		}
		File fileTemp = new File(filesPath);
		if (fileTemp.exists()) {
			if (fileTemp.isFile()) {
				fileTemp.delete();
			} else if (fileTemp.isDirectory()) {
				// For a folder, each child's path is passed back into this method as listType
				// before the folder itself is deleted.
				File files[] = fileTemp.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFoder(files[i].getPath());
					}
				}
			}
			// 文件可能已在上面删除，此时以其不再存在为成功
			boolean isSuccess = fileTemp.delete() || !fileTemp.exists();
			if (isSuccess) {
				return true;
			} else {
				return false;
			}
		}
		// A path that does not exist counts as already deleted.
		return true;
	}

}
