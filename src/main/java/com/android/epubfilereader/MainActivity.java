/*
 * Opens a fixed EPUB, extracts it next to itself, lists its table-of-contents titles, and on a tap
 * opens the matching page in ContentViewActivity. onCreate runs the steps in order:
 * unzipEpubContent writes the files, epublib parses the same archive, and the TOC loop fills
 * titlesList and fileNameList in step, so a list position indexes both. opfPath is set after
 * parsing and is read later by the click listener to build the page URL. pages and getPageLanguage
 * form a separate language filter over spine hrefs that appends into fileNameList.
 */
package com.android.epubfilereader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.domain.TableOfContents;
import nl.siegmann.epublib.epub.EpubReader;

public class MainActivity extends Activity {

	ArrayList<String> fileNameList;
	ArrayList<String> titlesList;
	ArrayList<Resource> contentsResourceList;
	ListView topicListView;
	String epubFileName, epubFilePath;
	String ExtractedFolder;
	String opfPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		contentsResourceList = new ArrayList<Resource>();
		fileNameList = new ArrayList<String>();
		titlesList = new ArrayList<String>();
		// This local, not the topicListView field, receives the adapter and listener below.
		ListView topicListView = (ListView)findViewById(R.id.topicsListView); 
		epubFileName = "acc.epub";
		epubFilePath = "mnt/sdcard/epubfile/";
		
		try {
	
			// Extraction has to come before any click, because the listener points the WebView at
			// the extracted files rather than the archive; an exception anywhere in this block is
			// only printed and can leave the list empty.
			unzipEpubContent();
			
			File file  = new File("mnt/sdcard/epubfile/acc.epub");		
			EpubReader epubReader =  new EpubReader();
			Book book = epubReader.readEpub(new FileInputStream(file));
			
			TableOfContents toc = book.getTableOfContents();
			List<TOCReference> tocReferenceList = toc.getTocReferences();
			
		        for (TOCReference tocReference : tocReferenceList) {
		        	 titlesList.add(tocReference.getTitle());
		        	 // getCompleteHref keeps any fragment after the file name, so the WebView can
		        	 // jump to a section within a page.
		        	 fileNameList.add(tocReference.getCompleteHref());
				}
		        
		    String opfPathOld = book.getOpfResource().getHref();
		    // With no "/" the OPF sits at the archive root, and its folder is empty.
		    int index = opfPathOld.lastIndexOf("/");
			// Math.max turns the -1 from a missing "/" into 0, so substring yields "" instead of
			// throwing; "OEBPS/content.opf" gives index 5 and "OEBPS".
			opfPath = opfPathOld.substring(0, Math.max(index, 0));	
			System.out.println("opfPath "+opfPath);
				
		    for (int i=0; i<fileNameList.size(); i++) {
					System.out.println("details --"+i+"--"+titlesList.get(i)+"---"+"file:///mnt/sdcard/"+opfPath+"/"+fileNameList.get(i));
			}
		       
		       topicListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, titlesList));
		        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						String actualFilePath  = "file:///mnt/sdcard/epubfile/"+opfPath+"/"+fileNameList.get(position);
						startActivity(new Intent(MainActivity.this, ContentViewActivity.class)
										  .putExtra("path", actualFilePath));
						
					}
				});
		        
		}
		catch(Exception e) {
			
			e.printStackTrace();
		}
	}
	
   /**
    * Does the same extraction as the utility class but into epubFilePath itself, so the EPUB's own
    * folder becomes the root of the unpacked tree; entries resolving outside it are skipped and
    * failures are only printed.
    */
   private void unzipEpubContent(){
    InputStream is;
    ZipInputStream zis;
    try 
    {
        is = new FileInputStream(epubFilePath+epubFileName);
        zis = new ZipInputStream(new BufferedInputStream(is));          
        ZipEntry ze;
        byte[] buffer = new byte[1024];
        int count;

        while ((ze = zis.getNextEntry()) != null) 
        {
            String filename = ze.getName();
              
            if (ze.isDirectory()) 
            {
               File fmd = new File(epubFilePath, filename);
               if (!isInsideFolder(new File(epubFilePath), fmd)) {
                   continue;
               }
               fmd.mkdirs();
               continue;
            }
            File fm = new File(epubFilePath, filename);
            if (!isInsideFolder(new File(epubFilePath), fm)) {
                continue;
            }

            Log.d("Unzipping", fm.getParentFile().getPath());
            String path = fm.getParentFile().getPath();

            File dirMake = new File(path);
            dirMake.mkdirs();

            FileOutputStream fout = new FileOutputStream(fm);

            while ((count = zis.read(buffer)) != -1) 
            {
                fout.write(buffer, 0, count);             
            }

            fout.close();               
            zis.closeEntry();
        }

        zis.close();
    } 
    catch(IOException e)
    {
        e.printStackTrace();
    }
    
   }  

   /**
    * True when file equals folder or lies beneath it after canonical resolution; the trailing
    * separator stops "epubfile2" from passing as inside "epubfile".
    */
   private static boolean isInsideFolder(File folder, File file) throws IOException {
       String base = folder.getCanonicalPath();
       String target = file.getCanonicalPath();
       String prefix = base.endsWith(File.separator) ? base : base + File.separator;
       return target.equals(base) || target.startsWith(prefix);
   }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Returning true marks the settings item as handled without doing anything else.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Keeps a spine href when its language tag is "en" in any letter case or is absent, so
	 * "ch1.en.html" and "ch1.html" are added while "ch1.fr.html" is dropped.
	 */
	private void pages(List<SpineReference> spine) {

	      for (int i = 0; i < spine.size(); i++) {
	          
	          String filenameOrHref = spine.get(i).getResource().getHref();
	          String language = getPageLanguage(filenameOrHref);
	          System.out.println("prasad "+language);
	          
	          if (language.equalsIgnoreCase("en")) {
	            
	        	  fileNameList.add(filenameOrHref);
	          } 
	          else if (language.equals("")) {
	        	 fileNameList.add(filenameOrHref);
	          }
	          
	      }
 
	}
	
	public String getPageLanguage(String pageName) {

       // Splitting on literal dots needs three or more parts to carry a tag: "ch1.en.html" gives
       // "en" as the second-to-last part, while "ch1.html" has only two parts and returns "".
       String[] tmp = pageName.split("\\.");

       if (tmp.length > 2) {

           String lang = tmp[tmp.length - 2];
           
 
           // Only exactly two lowercase letters count, so "EN" or "eng" also yield "".
           if (lang.matches("[a-z][a-z]")) return lang;

       }

       // No language information, default = empty string
       return "";

   }
}
