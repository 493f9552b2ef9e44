/*
 * Builds a pager of four fixed pages (contacts, a clock page, a menu and quick-launch apps) and
 * picks each page's layout by its position; the pages list only supplies the count. Contact and
 * app slots are filled from JSON lists stored in preferences and decoded with Gson. Every
 * clickable area gets the activity as its click listener, and filled slots carry their model as
 * the view tag. notifyDataSetChanged arms a countdown so that getItemPosition answers
 * POSITION_NONE and the pager rebuilds each page, reading preferences again.
 */
package com.talvalia.olderlancher.adapter;

import android.content.ContentUris;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvalia.olderlancher.MainActivity;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.mainpages.Page;
import com.talvalia.olderlancher.model.PhoneBookModel;
import com.talvalia.olderlancher.model.QuickAppInfo;
import com.talvalia.util.CalendarUtils;
import com.talvalia.util.NetworkUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainPagerAdapter extends PagerAdapter
{
	private MainActivity activity;
	List<Page> pages = new ArrayList<Page>();
	/**
	 * Number of getItemPosition calls still to answer POSITION_NONE; notifyDataSetChanged sets it
	 * to the page count and each such call lowers it by one until it reaches zero.
	 */
	int forceRefreshCount = 0;
	
	public MainPagerAdapter(List<Page> pages, MainActivity activity)
	{
		this.pages = pages;
		this.activity = activity;
	}
	
	//获取联系人头像
	private Bitmap loadContactPhoto(String contactId)
	{
		// Appends the id to the contacts URI and then the display-photo path, so id 42 addresses
		// the full-size photo of contact 42; contactId must parse as a long, or Long.parseLong
		// throws NumberFormatException, which is not caught here.
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI,
				Long.parseLong(contactId));
		Uri photoUri=Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
		Bitmap bitmap = null;
		// A contact without a display photo makes openAssetFileDescriptor throw
		// FileNotFoundException, which is an IOException, so the method returns null and the
		// caller keeps its default image.
		try {
			AssetFileDescriptor descriptor = activity.getContentResolver()
					.openAssetFileDescriptor(photoUri, "r");
			FileInputStream stream = descriptor.createInputStream();
			if (stream != null) {
				bitmap = BitmapFactory.decodeStream(stream);
			}
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 用于获取星期，既星期一，星期六  
	 * */
	public static String formatWeekday(Date date) {
        String[] dayNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
                // an index from 0 to 6 into dayNames with Sunday first; a Wednesday gives 4 - 1 =
                // 3.
                int index = cal.get(Calendar.DAY_OF_WEEK) -1 ;
                if(index <0){
                    index = 0;
                }
                
                return dayNames[index];
    }

	/**
	 * 时间页面
	 */
	private void initTimePage(View v)
	{
		((TextView) v.findViewById(R.id.page_time_xingqi)).setText(formatWeekday(new Date()));
		// The clock TextView is handed to the activity through its timeView field, replacing any
		// earlier one each time this page is rebuilt.
		activity.timeView = (TextView) v.findViewById(R.id.page_time_shijian);
		// The current time in milliseconds is passed to NetworkUtils.formatTime as a decimal
		// string.
		activity.timeView.setText(NetworkUtils.formatTime(System.currentTimeMillis() + ""));
		
		// Calendar.MONTH is zero-based, so one is added: on 5 March MONTH is 2 and the label reads
		// 3月5日; the same one-based month goes to the lunar date lookup as a string.
		Calendar c = Calendar.getInstance();
		((TextView) v.findViewById(R.id.page_time_today_yue)).setText((c.get(Calendar.MONTH) +1) +"月"+c.get(Calendar.DAY_OF_MONTH) +"日");
		((TextView) v.findViewById(R.id.page_time_today_nongli)).setText(CalendarUtils.getLunarDate(c.get(Calendar.YEAR) +"", (c.get(Calendar.MONTH) +1) +"", c.get(Calendar.DAY_OF_MONTH) +""));
		
		// Each shortcut area gets the activity as its click listener; nothing is tagged here, so
		// only the view's id tells the shortcuts apart.
		LinearLayout wifi = (LinearLayout) v.findViewById(R.id.quick_wifi);
		wifi.setOnClickListener(activity);
		LinearLayout applist = (LinearLayout) v.findViewById(R.id.wifi_show);
		applist.setOnClickListener(activity);
		LinearLayout show_msg = (LinearLayout) v.findViewById(R.id.msgx_layout);
		show_msg.setOnClickListener(activity);
		LinearLayout show_health = (LinearLayout) v.findViewById(R.id.healthx_layout);
		show_health.setOnClickListener(activity);
		LinearLayout show_call = (LinearLayout) v.findViewById(R.id.tablet_phone);
		show_call.setOnClickListener(activity);
		LinearLayout show_contact = (LinearLayout) v.findViewById(R.id.show_contact);
		show_contact.setOnClickListener(activity);
	}
	
	/**
	 * Wires six menu areas to the activity's click handler and leaves their content as the layout
	 * defines it.
	 */
	private void initMenuPage(View v)
	{
		LinearLayout light = (LinearLayout) v.findViewById(R.id.quick_light);
		light.setOnClickListener(activity);
		LinearLayout location = (LinearLayout) v.findViewById(R.id.quick_location);
		location.setOnClickListener(activity);
		LinearLayout camera = (LinearLayout) v.findViewById(R.id.quick_camera);
		camera.setOnClickListener(activity);
		LinearLayout news = (LinearLayout) v.findViewById(R.id.quick_album);
		news.setOnClickListener(activity);
		LinearLayout setting = (LinearLayout) v.findViewById(R.id.setting_pre);
		setting.setOnClickListener(activity);
		LinearLayout quick_apps = (LinearLayout) v.findViewById(R.id.demo_wifi);
		quick_apps.setOnClickListener(activity);
	}
	
	/**
	 * Fills up to six contact slots from the JSON list stored under the onephone preference: slot
	 * i gets entry i's name, the entry as its tag, a highlighted background and, when one loads,
	 * the contact photo. All six slots are clickable even when empty; an empty slot keeps its
	 * layout text and has no tag.
	 */
	private void initContactPage(View v)
	{
		RelativeLayout layout1 = (RelativeLayout) v.findViewById(R.id.one_contact_layout1);
		layout1.setOnClickListener(activity);
		RelativeLayout layout2 = (RelativeLayout) v.findViewById(R.id.one_contact_layout2);
		layout2.setOnClickListener(activity);
		RelativeLayout layout3 = (RelativeLayout) v.findViewById(R.id.one_contact_layout3);
		layout3.setOnClickListener(activity);
		RelativeLayout layout4 = (RelativeLayout) v.findViewById(R.id.one_contact_layout4);
		layout4.setOnClickListener(activity);
		RelativeLayout layout5 = (RelativeLayout) v.findViewById(R.id.one_contact_layout5);
		layout5.setOnClickListener(activity);
		RelativeLayout layout6 = (RelativeLayout) v.findViewById(R.id.one_contact_layout6);
		layout6.setOnClickListener(activity);
		
		
		ImageView icon1 = (ImageView) v.findViewById(R.id.one_contact_phonehead1);
		ImageView icon2 = (ImageView) v.findViewById(R.id.one_contact_phonehead2);
		ImageView icon3 = (ImageView) v.findViewById(R.id.one_contact_phonehead3);
		ImageView icon4 = (ImageView) v.findViewById(R.id.one_contact_phonehead4);
		ImageView icon5 = (ImageView) v.findViewById(R.id.one_contact_phonehead5);
		ImageView icon6 = (ImageView) v.findViewById(R.id.one_contact_phonehead6);
		
		TextView name1 = (TextView) v.findViewById(R.id.one_pos_appname1);
		TextView name2 = (TextView) v.findViewById(R.id.one_pos_appname2);
		TextView name3 = (TextView) v.findViewById(R.id.one_pos_appname3);
		TextView name4 = (TextView) v.findViewById(R.id.one_pos_appname4);
		TextView name5 = (TextView) v.findViewById(R.id.one_pos_appname5);
		TextView name6 = (TextView) v.findViewById(R.id.one_pos_appname6);
		
		// A missing preference leaves every slot as laid out.
		String json = NetworkUtils.getPreferences(activity).getString("onephone", null);
		Gson gson = new Gson();
		if(json != null)
		{
			// PhoneBookListType supplies the generic list type Gson needs to build PhoneBookModel
			// elements instead of plain maps.
			List<PhoneBookModel> gsonPhone = gson.fromJson(json, new PhoneBookListType(this).getType());
			for(int i = 0; i < gsonPhone.size(); i++)
			{
				// Entry i lands in slot i+1; entries past the sixth match no case and are ignored,
				// so a stored list of eight shows only its first six.
				switch(i)
				{
				case 0:
					name1.setText(gsonPhone.get(0).getpName());
					layout1.setTag(gsonPhone.get(0));
					// Only a decoded photo replaces the slot's default head image.
					if(loadContactPhoto(gsonPhone.get(0).getContactorid()) != null)
						icon1.setImageDrawable(new BitmapDrawable(loadContactPhoto(gsonPhone.get(0).getContactorid())));
					layout1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.one_phone_item_bg));
					break;
				case 1:
					name2.setText(gsonPhone.get(1).getpName());
					layout2.setTag(gsonPhone.get(1));
					layout2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.one_phone_item_bg));
					if(loadContactPhoto(gsonPhone.get(1).getContactorid()) != null)
						icon2.setImageDrawable(new BitmapDrawable(loadContactPhoto(gsonPhone.get(1).getContactorid())));
					break;
				case 2:
					name3.setText(gsonPhone.get(2).getpName());
					layout3.setTag(gsonPhone.get(2));
					layout3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.one_phone_item_bg));
					if(loadContactPhoto(gsonPhone.get(2).getContactorid()) != null)
						icon3.setImageDrawable(new BitmapDrawable(loadContactPhoto(gsonPhone.get(2).getContactorid())));
					break;
				case 3:
					name4.setText(gsonPhone.get(3).getpName());
					layout4.setTag(gsonPhone.get(3));
					layout4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.one_phone_item_bg));
					if(loadContactPhoto(gsonPhone.get(3).getContactorid()) != null)
						icon4.setImageDrawable(new BitmapDrawable(loadContactPhoto(gsonPhone.get(3).getContactorid())));
					break;
				case 4:
					name5.setText(gsonPhone.get(4).getpName());
					layout5.setTag(gsonPhone.get(4));
					layout5.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.one_phone_item_bg));
					if(loadContactPhoto(gsonPhone.get(4).getContactorid()) != null)
						icon5.setImageDrawable(new BitmapDrawable(loadContactPhoto(gsonPhone.get(4).getContactorid())));
					break;
				case 5:
					name6.setText(gsonPhone.get(5).getpName());
					layout6.setTag(gsonPhone.get(5));
					layout6.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.one_phone_item_bg));
					if(loadContactPhoto(gsonPhone.get(5).getContactorid()) != null)
						icon6.setImageDrawable(new BitmapDrawable(loadContactPhoto(gsonPhone.get(5).getContactorid())));
					break;
				}
			}
		}
		
	}
	
	/**
	 * Shows up to six quick-launch apps from the quickapps preference, giving each slot the
	 * installed app's label and icon and its QuickAppInfo as tag; every slot gets the activity as
	 * click listener.
	 */
	private void initQuickAppPage(View v)
	{
		LinearLayout pos1 = (LinearLayout) v.findViewById(R.id.qucik_demo_01);
		pos1.setOnClickListener(activity);
		LinearLayout pos2 = (LinearLayout) v.findViewById(R.id.qucik_demo_02);
		pos2.setOnClickListener(activity);
		LinearLayout pos3 = (LinearLayout) v.findViewById(R.id.qucik_demo_03);
		pos3.setOnClickListener(activity);
		LinearLayout pos4 = (LinearLayout) v.findViewById(R.id.qucik_demo_04);
		pos4.setOnClickListener(activity);
		LinearLayout pos5 = (LinearLayout) v.findViewById(R.id.qucik_demo_05);
		pos5.setOnClickListener(activity);
		LinearLayout pos6 = (LinearLayout) v.findViewById(R.id.qucik_demo_06);
		pos6.setOnClickListener(activity);
		
		TextView name1 = (TextView) v.findViewById(R.id.one_pos_appname1);
		TextView name2 = (TextView) v.findViewById(R.id.one_pos_appname2);
		TextView name3 = (TextView) v.findViewById(R.id.one_pos_appname3);
		TextView name4 = (TextView) v.findViewById(R.id.one_pos_appname4);
		TextView name5 = (TextView) v.findViewById(R.id.one_pos_appname5);
		TextView name6 = (TextView) v.findViewById(R.id.one_pos_appname6);
		
		ImageView img1 = (ImageView) v.findViewById(R.id.one_pos_appicon1);
		ImageView img2 = (ImageView) v.findViewById(R.id.one_pos_appicon2);
		ImageView img3 = (ImageView) v.findViewById(R.id.one_pos_appicon3);
		ImageView img4 = (ImageView) v.findViewById(R.id.one_pos_appicon4);
		ImageView img5 = (ImageView) v.findViewById(R.id.one_pos_appicon5);
		ImageView img6 = (ImageView) v.findViewById(R.id.one_pos_appicon6);
		
		String json = NetworkUtils.getPreferences(activity).getString("quickapps", null);
		Gson gson = new Gson();
		if(json != null)
		{
			// QuickAppListType provides the ArrayList<QuickAppInfo> type so Gson yields typed
			// elements.
			List<QuickAppInfo> qList = gson.fromJson(json, new QuickAppListType(this).getType());
			for(int i = 0; i < qList.size(); i++)
			{
				try 
				{
					// The looked-up info goes into the appInfo field, which the switch below reads
					// for the current entry.
					appInfo = activity.getPackageManager().getApplicationInfo(qList.get(i).getPackagename(), 0);
				} 
				catch (PackageManager.NameNotFoundException e) 
				{
					// An app uninstalled since leaves its slot empty.
					e.printStackTrace();
					continue;
				}
				// Position in the stored list fixes the slot: entry 2 goes to the third slot even
				// if entry 1 was skipped, which leaves the second slot blank; entries past the
				// sixth are looked up but shown nowhere.
				switch(i)
				{
				case 0: 
					name1.setText(appInfo.loadLabel(activity.getPackageManager()));
					pos1.setTag(qList.get(0));
					img1.setImageDrawable(appInfo.loadIcon(activity.getPackageManager()));
					break;
				case 1: 
					name2.setText(appInfo.loadLabel(activity.getPackageManager()));
					pos2.setTag(qList.get(i));
					img2.setImageDrawable(appInfo.loadIcon(activity.getPackageManager()));
					break;
				case 2: 
					name3.setText(appInfo.loadLabel(activity.getPackageManager()));
					pos3.setTag(qList.get(i));
					img3.setImageDrawable(appInfo.loadIcon(activity.getPackageManager()));
					break;
				case 3: 
					name4.setText(appInfo.loadLabel(activity.getPackageManager()));
					pos4.setTag(qList.get(i));
					img4.setImageDrawable(appInfo.loadIcon(activity.getPackageManager()));
					break;
				case 4: 
					name5.setText(appInfo.loadLabel(activity.getPackageManager()));
					pos5.setTag(qList.get(i));
					img5.setImageDrawable(appInfo.loadIcon(activity.getPackageManager()));
					break;
				case 5:
					name6.setText(appInfo.loadLabel(activity.getPackageManager()));
					pos6.setTag(qList.get(i));
					img6.setImageDrawable(appInfo.loadIcon(activity.getPackageManager()));
					break;
				}
			}
		}
		
	}
	
	/**
	 * Holds the application info of the entry that initQuickAppPage is placing; its value only has
	 * meaning inside that loop.
	 */
	ApplicationInfo appInfo;

	
	/**
	 * Replaces the page list, which only sets the page count, and rebuilds every page through
	 * notifyDataSetChanged.
	 */
	public void setPages(List<Page> pages) 
	{
		this.pages = pages;
		notifyDataSetChanged();
	}

	/**
	 * The key object is the page view itself, as returned by instantiateItem, so it can be removed
	 * from the pager directly.
	 */
	@Override
	public void destroyItem(View view, int position, Object object) 
	{
		 ((ViewPager) view).removeView((View) object);
	}

	@Override
	public void finishUpdate(View view) 
	{
	}

	@Override
	public int getCount() 
	{
		return pages.size();
	}
	
	@Override
	public int getItemPosition(Object object) 
	{
		// While the countdown is positive, each query answers POSITION_NONE, which makes ViewPager
		// destroy and recreate that page. With four pages, the first four queries after
		// notifyDataSetChanged do so, and later ones fall back to the default, POSITION_UNCHANGED.
		if (forceRefreshCount > 0)
		{
			forceRefreshCount --;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	/**
	 * The position alone picks the layout and the method that fills it: 0 contacts, 1 time, 2
	 * menu, 3 quick apps; the elements of pages are not read.
	 */
	@Override
	public Object instantiateItem(View view, int position) 
	{
		View container = null;
		switch (position)
		{
		case 0:
			container = activity.getLayoutInflater().inflate(R.layout.page_one_contact, null);
			initContactPage(container);
			break;
		case 1:
			container = activity.getLayoutInflater().inflate(R.layout.page_one_time, null);
			initTimePage(container);
			break;
		case 2:
			container = activity.getLayoutInflater().inflate(R.layout.page_one_menu, null);
			initMenuPage(container);
			break;
		case 3:
			container = activity.getLayoutInflater().inflate(R.layout.page_one_phone, null);
			initQuickAppPage(container);
			break;
		}
		((ViewPager) view).addView(container, 0);
		return container;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		// Matches because instantiateItem returns the added view as the key.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() 
	{
		// The countdown is set before the base call so that the getItemPosition queries that call
		// starts already see it.
		forceRefreshCount = getCount();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Nothing to restore, since saveState returns null.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{
	}

	/**
	 * No state is saved, so after a restore the pages are rebuilt from preferences through
	 * instantiateItem.
	 */
	@Override
	public Parcelable saveState() 
	{
		return null;
	}

	@Override
	public void startUpdate(View container) 
	{
	}
}
