/*
 * Unpacks an EPUB archive into a "temp/" folder beside it and builds two index-aligned lists
 * describing the book's content documents. setEpubFile drives everything: it resets the lists,
 * extracts the archive with unzipEpubContent, parses the same file with epublib, and turns each
 * content resource into a file URL inside the extracted tree. The getters only return those lists,
 * so they are null until setEpubFile has run once.
 */
package com.android.epubfilereader;

import android.util.Log;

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
import nl.siegmann.epublib.epub.EpubReader;

public class EpubFileReaderUtility {
 
	private  String epubFileName;
	private  String filePath;
	String opfPath;
	
	ArrayList<Resource> contentsResourceList;
	ArrayList<String> fileNameList;
	ArrayList<String> titlesList;
 

    /**
     * path is joined to fileName with no separator added, so it must end in one; for "/books/" and
     * "a.epub" the archive is "/books/a.epub" and pages land under "/books/temp/". Any exception
     * is only printed, leaving the lists as far as they got.
     */
    public void setEpubFile(String  path, String fileName){
    	
    	try {
    	this.filePath = path;
    	this.epubFileName = fileName;
    	contentsResourceList = new ArrayList<Resource>();
    	fileNameList = new ArrayList<String>();
        titlesList = new ArrayList<String>();
    
    	unzipEpubContent();
    	
    	File file  = new File(filePath+epubFileName);		
		EpubReader epubReader =  new EpubReader();
		Book book = epubReader.readEpub(new FileInputStream(file));
		
		// Content hrefs are relative to the OPF's folder, so that folder is prefixed to each URL:
		// "OEBPS/content.opf" gives "OEBPS", and a root-level OPF gives "".
		String opfPathOld = book.getOpfResource().getHref();
		
		if(opfPathOld.contains("/")) {
		int index = opfPathOld.lastIndexOf("/");
			opfPath = opfPathOld.substring(0, index);	
		}
		else{
			opfPath ="";
		}
		System.out.println("opfPath "+opfPath);
		
		List<Resource> contentsFileNames = book.getContents();
		
		for (Resource resource : contentsFileNames) {
			// The resource id, not a title, goes into titlesList; it is added in the same
			// iteration as the URL, so index i of both lists describes the same document.
			titlesList.add(resource.getId());
			
			if(!opfPath.equals("")){
				fileNameList.add("file:///"+filePath+"temp/"+opfPath+"/"+resource.getHref());
			}
			else{
				fileNameList.add("file:///"+filePath+"temp/"+resource.getHref());				
			}
		}
		
		for (int i=0; i<fileNameList.size(); i++) {
			System.out.println("details --"+i+"--"+titlesList.get(i)+"---"+fileNameList.get(i));
		}
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
   public ArrayList<String> getEpubTitlesList(){
    	return titlesList;
    } 
    
   public ArrayList<String> getEpubFilePathList(){
	   return fileNameList;
   }
    
   /**
    * Copies every entry whose resolved path stays inside filePath + "temp/", creating parent
    * folders first; entries that resolve elsewhere, for example through "..", are skipped. An
    * IOException is only printed.
    */
   private void unzipEpubContent(){
    InputStream is;
    ZipInputStream zis;
    try 
    {
        is = new FileInputStream(filePath+epubFileName);
        zis = new ZipInputStream(new BufferedInputStream(is));          
        ZipEntry ze;
        byte[] buffer = new byte[1024];
        int count;

        while ((ze = zis.getNextEntry()) != null) 
        {
            String filename = ze.getName();
              
            if (ze.isDirectory()) 
            {
               File fmd = new File(filePath +"temp/", filename);
               if (!isInsideFolder(new File(filePath +"temp/"), fmd)) {
                   continue;
               }
               fmd.mkdirs();
               continue;
            }
            File fm = new File(filePath +"temp/", filename);
            if (!isInsideFolder(new File(filePath +"temp/"), fm)) {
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
    * Compares canonical paths, so "..", "." and symlinks are resolved first; adding the separator
    * to the prefix keeps a sibling such as "temp2" from matching "temp".
    */
   private static boolean isInsideFolder(File folder, File file) throws IOException {
       String base = folder.getCanonicalPath();
       String target = file.getCanonicalPath();
       String prefix = base.endsWith(File.separator) ? base : base + File.separator;
       return target.equals(base) || target.startsWith(prefix);
   }
    
	    
}
