/*
 * Reads INI-style configuration text, from a file path or from the app's assets, into ConfSection
 * objects. Each ConfSection holds named ConfGroup lists of key/value ConfEntry items, and the
 * class answers lookups against them. Every getter goes through GetConfFileInfo, which first
 * searches the static cache m_vcConfFileInfoDef by name, ignoring case, and parses only on a miss;
 * GetValueStrFromConfFileInfo then searches for the key. The int and float getters parse the
 * string result and map an empty string to 0. A parsed file stays cached until ClearConfInfo or
 * ClearAllConfInfo removes it, so later edits on disk are seen only after clearing.
 */
package com.pelranor.hkol;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PokerConf 
{
	public  static final String TAG = PokerConf.class.getSimpleName() + " ";

	/**
	 * Cache of parsed files shared by all callers. An entry is added only after a full parse, so a
	 * file that fails to load is read again on every request.
	 */
	public static List<ConfSection> m_vcConfFileInfoDef = new ArrayList<ConfSection> ();
	
	static public int GetValueInt(String strFileKey, String strFileName)
	{
		return GetValueInt(strFileKey, strFileName,null, "0");
	}
	static public int GetValueInt(String strFileKey, String strFileName,String strFileClass)
	{
		return GetValueInt(strFileKey, strFileName,strFileClass, "0");
	}
	
	static public int AssetsGetValueInt(Context context, String strFileKey, String strFileName)
	{
		return AssetsGetValueInt(context,strFileKey, strFileName,null, "0");
	}
	static public int AssetsGetValueInt(Context context, String strFileKey, String strFileName,String strFileClass)
	{
		return AssetsGetValueInt(context, strFileKey, strFileName,strFileClass, "0");
	}
	
	static public int AssetsGetValueInt(Context context, String strFileKey, String strFileName,String strFileClass, String strDefaultValue)
	{
		String strValue = AssetsGetValueStr(context, strFileKey,strFileName,strFileClass,strDefaultValue);
		
		if(strValue.length()==0) return 0;
		
		return  Integer.parseInt(strValue);	
	}
	
	static public int GetValueInt(String strFileKey, String strFileName,String strFileClass, String strDefaultValue)
	{
		String strValue = GetValueStr(strFileKey,strFileName,strFileClass,strDefaultValue);
		
		// An empty value, whether stored as "key=" or returned as an empty default, yields 0. Any
		// other non-numeric text makes parseInt throw NumberFormatException to the caller.
		if(strValue.length()==0) return 0;
		
		return  Integer.parseInt(strValue);	
	}
	static public float AssetsGetValueFloat(Context context,String strFileKey, String strFileName)
	{
		return AssetsGetValueFloat(context,strFileKey, strFileName,null, "0");
	}
	static public float AssetsGetValueFloat(Context context, String strFileKey, String strFileName,String strFileClass)
	{
		return AssetsGetValueFloat(context, strFileKey, strFileName,strFileClass, "0");
	}
	static public float AssetsGetValueFloat(Context context,String strFileKey, String strFileName,String strFileClass,String strDefaultValue)
	{
		String strValue = AssetsGetValueStr(context, strFileKey,strFileName,strFileClass,strDefaultValue);
		
		if(strValue.length()==0) return 0;
		
		return  Float.parseFloat(strValue);	
	}
	
	static public float GetValueFloat(String strFileKey, String strFileName)
	{
		return GetValueFloat(strFileKey, strFileName,null, "0");
	}
	static public float GetValueFloat(String strFileKey, String strFileName,String strFileClass)
	{
		return GetValueFloat(strFileKey, strFileName,strFileClass, "0");
	}
	static  public float GetValueFloat(String strFileKey, String strFileName,String strFileClass,String strDefaultValue)
	{
		String strValue = GetValueStr(strFileKey, strFileName, strFileClass, strDefaultValue);
		
		if(strValue.length()==0) return 0;
		
		return Float.parseFloat(strValue);
	
	}
	
	static public String GetValueStr(String strFileKey, String strFileName)
	{
		return GetValueStr(strFileKey, strFileName,null, "");
	}
	static public String GetValueStr(String strFileKey, String strFileName,String strFileClass)
	{
		return GetValueStr(strFileKey, strFileName,strFileClass, "");
	}
	
	
	static  public String GetValueStr(String strFileKey, 
										  String strFileName,
										  String strFileClass, 
										  String strDefaultValue)
	{
		// Passing a null context makes GetConfFileInfo treat strFileName as a filesystem path
		// rather than an asset name.
		ConfSection cfi = GetConfFileInfo(strFileName,null);
		
		if(cfi==null) return strDefaultValue;
	
		return GetValueStrFromConfFileInfo(cfi, strFileKey, strFileClass, strDefaultValue);
		
	}
	
	static public String AssetsGetValueStr(Context context,String strFileKey, String strFileName)
	{
		return  AssetsGetValueStr(context, strFileKey, strFileName,null,"");
	}
	static public String AssetsGetValueStr(Context context,String strFileKey, String strFileName,String strFileClass)
	{
		return  AssetsGetValueStr(context,strFileKey, strFileName,strFileClass,"");
	}
	static  public String AssetsGetValueStr(Context context,String strFileKey, 
										  String strFileName,
										  String strFileClass, 
										  String strDefaultValue)
	{
		ConfSection cfi = GetConfFileInfo(strFileName,context);
		
		if(cfi==null) return strDefaultValue;
		
		return GetValueStrFromConfFileInfo(cfi, strFileKey, strFileClass, strDefaultValue);
	}
	
    static public String GetValueStrFromConfFileInfo(ConfSection cfi, 
			  String strFileKey, 
			  String strFileClass, 
			  String strDefaultValue)
    {
    	// Groups are scanned in file order and the first key match wins, so an earlier duplicate
    	// hides later ones. For example, with [a] k=1 and [b] k=2, a null or empty class returns
    	// "1" and class "B" returns "2".
    	for(int i=0;i<cfi.groups.size();i++)
    	{
    		// A null or empty class means every group is searched; otherwise group names and keys
    		// are compared ignoring case.
    		if( (strFileClass!=null) && (strFileClass.length()>0) && (cfi.groups.get(i).name.equalsIgnoreCase(strFileClass)==false) )continue;
	
    		ConfGroup cis = cfi.groups.get(i);
    		for(int j=0;j<cis.entries.size();j++)
    		{
    			if(cis.entries.get(j).key.equalsIgnoreCase(strFileKey)==true )
    			{
    				return cis.entries.get(j).value;
    			}
    		}
    	}
    	return strDefaultValue;
    }
    
    
    
    static public ConfSection GetConfFileInfo(String strFileName, Context context)
    {
    	ConfSection cfi = null;
    	
    	for(int i=0;i<m_vcConfFileInfoDef.size();i++)
    	{
    		if(m_vcConfFileInfoDef.get(i).name.equalsIgnoreCase(strFileName)==true)
    		{
    			cfi = m_vcConfFileInfoDef.get(i);
    			break;
    		}
    	}
    	// On a cache hit the stored object is returned as is, with no check on whether the source
    	// has changed.
    	if(cfi!=null) return cfi;
    	
    	InputStream fr = null;
    	InputStreamReader isr = null;
    	BufferedReader br = null;
    	
    	try 
		{
    		if(context==null)
    		{
    			File f = new File(strFileName);
    			if(f.exists()==false)
    			{
    				Log.d(TAG, "PokerConf  readconf context==null file no found  "+ strFileName);
    				// A missing file returns null and is not cached, so each later lookup checks
    				// the path again and gets the default.
    				return null;
    			}
    			br = new BufferedReader(new FileReader(f));   
    		}
    		else
    		{
    			fr = context.getAssets().open(strFileName);  
    			if(fr==null) 	
    			{
    				Log.d(TAG, "PokerConf context readconf from assets return null----"+ strFileName);
    				return null;	 
    			}
    			isr = new InputStreamReader(fr);      
    			br = new BufferedReader(isr);   
    			
    			Log.d(TAG, "PokerConf context readconf from assets  "+ strFileName);
    		}
            
    		cfi = new ConfSection();
    		cfi.name = strFileName;
    		cfi.groups = new ArrayList<ConfGroup>();
    		
    		for(int iRow = 0;true;iRow++)
    		{
    			String strOneLine = br.readLine();
    			if(strOneLine==null)break;
    			
    			strOneLine =strOneLine.trim();
    			
    			if(iRow==0 && strOneLine.length()>0)
    			{//去掉文件头部Utf-8标识符
    				// trim() only removes characters up to U+0020, so the marker survives the trim
    				// above and must be cut here, before the '#' and '[' tests look at position 0.
    				String strFirst = strOneLine.substring(0,1).trim();
    				if(strFirst.charAt(0)==65279)
    				{
    					strOneLine = strOneLine.substring(1);
    				}
    			}
    			
    			int iSize = strOneLine.length();
    			if(iSize==0 ) continue;
    			// Only lines whose first non-blank character is '#' are comments; a '#' later in a
    			// line stays part of the key or value.
    			if(strOneLine.indexOf("#")==0) continue;
    	        	
    			//是段名
    			if( (strOneLine.indexOf("[")==0) && ( strOneLine.indexOf("]")>0 ) )
    			{
    				ConfGroup cis = new ConfGroup();
    				// The name is the text between the first '[' and the first ']', so "[main] x"
    				// gives "main" and the trailing text is dropped. A line with '[' but no ']'
    				// falls to the entry branch instead.
    				cis.name = strOneLine.substring(strOneLine.indexOf("[")+1, strOneLine.indexOf("]") );
    				cis.entries = new ArrayList<ConfEntry>();
    				cfi.groups.add(cis);
    			}
    			else
    			{
    				// Any non-comment line before the first section, even one without '=', aborts
    				// the whole parse, and nothing is cached.
    				if(cfi.groups.size()==0)
    				{
    					Log.d(TAG, "no find section return null-"+strOneLine);
    					return null;
    				}
    				ConfEntry cif=new ConfEntry();
    				// The line is split on the first '=', so "a = b=c" gives key "a" and value
    				// "b=c"; lines with no '=' are skipped.
    				int iPos = strOneLine.indexOf("=");
    				if(iPos < 0) continue;
    				cif.key  = strOneLine.substring(0,iPos).trim();
    				cif.value = strOneLine.substring(iPos+1).trim();
    				//将键值对增加到 方括号下
    				cfi.groups.get(cfi.groups.size()-1).entries.add(cif);
    			}    			
    		}
    		
    		// The file is cached before the streams are closed. A close that throws still leaves
    		// it stored, although the IOException path then returns null for this call.
    		m_vcConfFileInfoDef.add(cfi);
    		br.close();
    		br=null;
    		
    		if (isr != null)
    		{
    			isr.close();
    			isr=null;
    		}
    		
    		if (fr != null)
    		{
    			fr.close();
    			fr=null;
    		}
		}
    	catch (IOException e) 
		{
			Log.d(TAG, "PokerConf  readconf IOException hk: "+ e.getMessage());
			e.printStackTrace();
			return null;
		}
    	finally 
		{
			// Closes whatever an early return or an exception left open; streams already closed
			// above were set to null, so they are skipped here.
			if (br != null)
			{
				try {br.close(); } 
				catch (IOException e) { }
			}
			if (isr != null)
			{
				
				try {isr.close(); } 
				catch (IOException e) {  }
			}
			if (fr != null)
			{
				
				try {fr.close(); } 
				catch (IOException e) {   }
			}
		}
    	
    	return cfi;
    }
    
    static public void ClearAllConfInfo() 
    {
    	ClearConfInfo(null);
    }
    /**
     * Removes only the first entry whose name matches, ignoring case; a null name empties the
     * whole cache.
     */
    static public void ClearConfInfo(String strFileName) 
    {
    	if(strFileName==null)
    	{
    		m_vcConfFileInfoDef.clear();
    		return;
    	}
    	
    	for(int i=0;i<m_vcConfFileInfoDef.size();i++)
    	{
    		if(m_vcConfFileInfoDef.get(i).name.equalsIgnoreCase(strFileName)==true)
    		{
    			m_vcConfFileInfoDef.remove(i);
    			break;
    		}
    	}
    }
    /**
     * Returns the cached group list itself, so changes a caller makes to it alter what later
     * lookups see.
     */
    static   public List<ConfGroup> GetAllSectionInfo(String strFileName)
    {
    	ConfSection cfi = GetConfFileInfo(strFileName,null);
		
		if(cfi==null) return null;
    	return cfi.groups;
    }
    static   public List<ConfGroup> AssetsGetAllSectionInfo(Context context,String strFileName)
    {
    	ConfSection cfi = GetConfFileInfo(strFileName,context);
		
		if(cfi==null) return null;
		
		return cfi.groups;
    }
    
}
