/*
 * Shows the films a user follows, each row with a cover, name, release date and area/type text.
 * Each row also has a cancel button that sends an update request and drops the film from the list
 * on success, and a tappable info area that opens MovieDetailActivity. Covers load on a background
 * thread that stores each bitmap on its FilmData and posts to a Handler, which refreshes the list
 * on the thread that created it. setmActivity must be called before any row is tapped, because
 * both click paths and the progress dialog use mActivity.
 */
package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.galravik.MovieDetailActivity;
import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.LoadBitmap;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequest;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.FilmData;
import com.android.galravik.def.utils.Preference;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FilmAttentionAdapter extends BaseAdapter {

    public static int FILMONLINE = 0;
    public static int FILMSOON = 1;
    
    Context context;
    Activity mActivity;
    List<FilmData> mFilms = new ArrayList<FilmData>();
    private LayoutInflater mInflater;
    /**
     * Decoded only by the two-argument constructor. The one-argument constructor leaves it null
     * and mFilms empty until setFilmList is called.
     */
    Bitmap defaultIcon;
    
    public FilmAttentionAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    
    public FilmAttentionAdapter(Context context, List<FilmData> films) {
        this.context = context;
        mFilms = films;
        asyncLoadIcon(mFilms);
        mInflater = LayoutInflater.from(context);
        defaultIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.default_film);
        
    }
    
    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Notifies at once, so rows first show the default cover, then notifies again each time a
     * cover finishes downloading.
     */
    public void setFilmList(List<FilmData> list)
    {
    	mFilms = list;
    	asyncLoadIcon(mFilms);
    	notifyDataSetChanged();
    	
    }

    @Override
    public int getCount() {
        return mFilms.size();
    }

    @Override
    public FilmData getItem(int idx) {
        return mFilms.get(idx);
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        // Rows are recycled, so every view is looked up and both listeners are rebound on each
        // call to match the current film.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.activity_center_film_item, null);
        LinearLayout filmInfoLayout = (LinearLayout) convertView.findViewById(R.id.layout_film_info);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_film_type);
        final FilmData film = (FilmData) getItem(position);
        TextView filmName = (TextView) convertView.findViewById(R.id.film_name);
        TextView filmDatetime = (TextView) convertView.findViewById(R.id.film_datetime);
        TextView filmType = (TextView) convertView.findViewById(R.id.film_type);
        ImageView filmCover = (ImageView) convertView.findViewById(R.id.film_item_cover);
        Button cancelBtn  = (Button) convertView.findViewById(R.id.btn_cancel);
        
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SetAttentionFilm(film);
            }
        });
        
        filmInfoLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fmid", film.getFilmID());
                intent.setClass(mActivity, MovieDetailActivity.class);
                mActivity.startActivityForResult(intent, 0);
            }
        });
        
        Bitmap img = film.getImg();
        if (img != null) {
            filmCover.setImageBitmap(img);
        } else {
            filmCover.setImageBitmap(defaultIcon);
        }
        
        filmInfoLayout.setVisibility(View.VISIBLE);
        // Reads fixed character positions 0-3, 5-6 and 8-9, so it expects a "yyyy-MM-dd..." layout
        // at least ten characters long. For example, "yyyy-MM-dd" yields "yyyy年MM月dd日上映". A null
        // value is shown as is.
        String data = film.getScreeningTime();
        if(data!=null){
        String y=data.substring(0,4);
        String m=data.substring(5,7);
        String d=data.substring(8,10);
         data=y+"年"+m+"月"+d+"日上映";
        }
        filmDatetime.setText(data);
        
        // Commas and "、" become "|", so area "A,B" and type "C、D" show "A|B|C|D". A null part
        // appears as "null" through string concatenation.
        String area = film.getArea();
        String type = film.getStoryType();
        if(area!=null){
        area = area.replace("," , "|");
        area = area.replace("、" , "|");
        }
        if(type!=null){
         type = type.replace("," , "|");
         type = type.replace("、" , "|");
        }
        filmType.setText(area + "|" + type );
        filmName.setText(film.getFilmName());
        return convertView;
    }

    public void asyncLoadIcon(final List<FilmData> films) {
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the UI thread. Each message triggers one refresh.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                FilmAttentionAdapter.this.notifyDataSetChanged();
            }
        };
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Walks the list passed in, not mFilms. Films with a null or empty URL, or whose
                // download returns null, keep their current image and send no message.
                for (int i = 0; i < films.size(); i++) {
                    FilmData film = films.get(i);
                    String icon_url = film.getPictureUrl();
                    if (icon_url != null && icon_url.length() != 0) {
                        Bitmap bitmap = LoadBitmap.getImage(icon_url, false);
                        if (bitmap != null) {
                            film.setImg(bitmap);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }

        }).start();
    }
    
    /**
     * Shows a progress dialog, then sends one request carrying the stored user ID, the film ID and
     * "2". The request runs asynchronously, and each of the three callbacks dismisses the dialog.
     */
    public void SetAttentionFilm(final FilmData film) {
        GalraVikDialog.getInstance().showDialog(mActivity, "正在更新关注影片，请稍后！",null,true);
        String userID = Preference.getGuest(context).getUserID();
        List<Map> list = new ArrayList<Map>();
        list.add(Parameters.setAttentionFilm(userID, film.getFilmID(), "2"));
        AssemblyInfo asyncTask = new AssemblyInfo(
                new GalraVikNetRequestTask.GalraVikNetCallback() {
                    
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFinished(GalraVikNetResponse result) {
                        GalraVikDialog.getInstance().dismissDialog();
                        List<JSONObject> resultList = (List<JSONObject>)result.result;
                        // A null or empty result leaves the list unchanged.
                        if (resultList == null || resultList.size() == 0)
                            return;
                        Map<String,Object> setResult = JsonParser.setAttentionFilm(resultList.get(0));
                        
                        // The film is removed when either the Data text matches or ErrorInfo is
                        // empty.
                        if (setResult.get("Data").equals("操作成功") || setResult.get("ErrorInfo").equals("")) {
                            // The captured film object is removed, not the position, so the right
                            // entry goes even if rows shifted meanwhile.
                            mFilms.remove(film);
                            notifyDataSetChanged();
                        }
                    }
                    
                    @Override
                    public void onException(GalraVikNetException ex) {
                        GalraVikDialog.getInstance().dismissDialog();
                    }
                    
                    @Override
                    public void onCanceled() {
                        GalraVikDialog.getInstance().dismissDialog();
                    }
                }, list);
        asyncTask.execute(new GalraVikNetRequest[0]);
    }
}
