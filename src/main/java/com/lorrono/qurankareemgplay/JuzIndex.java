/*
 * Builds an expandable index of the juz list from DataManager's static arrays: each juz is a group
 * row, and each of its stored locations is a child row labelled with a quarter mark, hezb number,
 * soura name and aya. loadData fills two parallel lists and hands both to JuzAdapter: groupItem
 * holds one label per juz, and childItem holds that juz's child labels at the same index.
 * JuzAdapter renders the rows and opens DisplayQuran with the juz and location positions when a
 * child row is tapped.
 */
package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.operations.DataManager;
import com.lorrono.operations.JuzData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class JuzIndex extends Activity {
    
    ArrayList<String> groupItem = new ArrayList<String>();
    /**
     * Holds one ArrayList<String> of child labels per juz. It is typed as Object, so JuzAdapter
     * casts each element back when reading it.
     */
    ArrayList<Object> childItem = new ArrayList<Object>();
    private boolean arLang = false;
    private JuzAdapter mAdapter;
    private ExpandableListView expListView;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juz_index);
        
        expListView = (ExpandableListView) findViewById(R.id.juzExpListView);

        // True only when the default locale's language display name fully matches the Arabic name
        // for Arabic. matches() tests the whole string as a regex, and this string has no regex
        // metacharacters.
        arLang = Locale.getDefault().getDisplayLanguage().matches("العربية")? true : false;
        loadData();
        
        initAds();
    }
    
    private void initAds(){
        AdView adView = (AdView) this.findViewById(R.id.adViewmain);
        
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
    }
    
    private void loadData(){
        
        for (int i = 0; i < DataManager.juzDataArr.length; i++) {
            JuzData jd = DataManager.juzDataArr[i];
            
            if (arLang) {
                // Arabic labels join the juz name code, the ALJUZ_CODE character and the 1-based
                // juz number. Other locales use the plain name and the number.
                groupItem.add(jd.getJuzNameCode() + (char) DataManager.ALJUZ_CODE + " "+(i+1));
            }
            else{
                groupItem.add(jd.getJuzName() + " " +(i+1));
            }
            
            ArrayList<String> child = new ArrayList<String>();
            
            for(int j = 0; j < jd.locations.length; j++){
                
                // The hezb number grows by two per juz and by one every four locations. For juz
                // index i = 2 and location j = 6 it is 3 * 2 - 1 + 6 / 4 = 6, using integer
                // division.
                String str = getString(R.string.hezb_text) + " " + ((i + 1) * 2 - 1 + j/4);
                 
                // Locations 0 and 4 start a hezb and get no prefix. Locations 1 to 3 and 5 to 7
                // get the quarter, half and three-quarter marks, so j = 6 puts " 1/2 " before the
                // hezb text.
                if (j == 1 || j == 5) {
                    str = " 1/4 " + str;
                }
                else if (j == 2 || j == 6 ) {
                    str = " 1/2 " + str;
                }
                else if (j == 3 || j == 7) {
                    str = " 3/4 " + str;
                }
                final String sn = DataManager.quranSouarArr[jd.locations[j].getSoura()].getName();
                // The stored aya is zero-based, so one is added for display.
                str += " - " + sn + " " + (jd.locations[j].getAya() + 1 );
                
                child.add(str);
            }
            
            childItem.add(child);
        }
        
        mAdapter = new JuzAdapter(groupItem, childItem);

        // Set the adapter to the list view
        mAdapter.setInflater(
                (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE),JuzIndex.this);
        expListView.setAdapter(mAdapter);
    }
    
    /*************************************************************
     * Adapter which extends BaseExpandableListAdapter
     *************************************************************/
    public class JuzAdapter extends BaseExpandableListAdapter{
        
        public ArrayList<Object> childItem = new ArrayList<Object>();
 
        public LayoutInflater minflater;
        public Activity activity;
        
        public ArrayList<String> groupItem, tempChild;
        
        public JuzAdapter(ArrayList<String> grList, ArrayList<Object> childItem)
        {
            groupItem = grList;
            this.childItem = childItem;
        }

        /**
         * Sets the inflater that both row views use, plus the activity reference. It must be
         * called before the adapter is attached to a list view, because rows are inflated as soon
         * as the list draws.
         */
        public void setInflater(LayoutInflater mInflater, Activity act)
        {
            this.minflater = mInflater;
            activity = act;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent)
        {
            // Each element of childItem is the ArrayList<String> that loadData built for that
            // group, so this cast matches it. tempChild only holds it for this call.
            tempChild = (ArrayList<String>) childItem.get(groupPosition);
            TextView textView = null;
            
            if (convertView == null)
            {   
                convertView = minflater.inflate(R.layout.childrow, null);
            }
            
            ImageView imgView = (ImageView) convertView.findViewById(R.id.childImage);
            // The icon is looked up by name as drawable q0 to q3, cycling with the child position,
            // so children 1 and 5 both use q1.
            imgView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("@drawable/q"+childPosition%4, null, getPackageName())));
            
            textView = (TextView) convertView.findViewById(R.id.textView1);
            textView.setText(tempChild.get(childPosition));
            
            // The listener is set on every bind because a recycled row may carry one captured for
            // an older position. Setting it again replaces that one.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JuzIndex.this, DisplayQuran.class);
                    intent.putExtra("IndexType", "JUZ");
                    // Both values are zero-based: the juz index in DataManager.juzDataArr and the
                    // location index within that juz.
                    intent.putExtra("JUZ_INDEX", groupPosition);
                    intent.putExtra("QUARTER_INDEX", childPosition);
                    startActivity(intent);
                }
            });
            
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return ((ArrayList<String>) childItem.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return null;
        }

        @Override
        public int getGroupCount()
        {
            return groupItem.size();
        }

        @Override
        public void onGroupCollapsed(int groupPosition)
        {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition)
        {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return 0;
        }
        
        
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            // The root of the grouprow layout is cast to CheckedTextView, so it must be one. Its
            // checked state mirrors whether the group is expanded.
            if (convertView == null)
            {
                convertView = minflater.inflate(R.layout.grouprow, null);
            }

            ((CheckedTextView)convertView).setText(groupItem.get(groupPosition));
            ((CheckedTextView)convertView).setTypeface(DataManager.namesTypeface);
            ((CheckedTextView)convertView).setChecked(isExpanded);
            
            return convertView;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return false;
        }

    }
}
