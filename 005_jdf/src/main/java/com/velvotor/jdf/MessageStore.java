/*
 * Loads message definitions into the inherited messages Properties from the file named by the
 * com.velvotor.jdf.message.file setting. It loads again only when the file's modification time
 * changes.
 */
package com.velvotor.jdf;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class MessageStore extends GeneralMessageStore {
	
	/**
	 * Static, so every instance shares the last loaded modification time; zero means nothing is
	 * loaded.
	 */
	private static long last_modified = 0L;
	
	public MessageStore() {
		super();
	}

	public MessageStore(String code) {
		super( code );
	}
	/**
	 * 설정파일에서 맵 내용을 읽어 들입니다.
	 */
	protected void initialize() throws MessageException {
		try {
			
			Config conf = new Configuration();
			
			File file = new File(conf.get("com.velvotor.jdf.message.file"));
			
			if(!file.canRead() ) {
				throw new MessageException(" Can't read Message Definition File: " + file.getAbsolutePath());
			}

			// Skips reloading when the file is unchanged.
			if( last_modified == file.lastModified() ) return;

			messages = new Properties();
			FileInputStream fin = new FileInputStream( file );
			messages.load( new BufferedInputStream( fin ));
			fin.close();
			
			last_modified = file.lastModified();
			
		} catch( MessageException e ) {
			// Any failure clears messages and resets the time so the next call tries the load
			// again.
			messages = null;
			last_modified = 0L;
			throw e;
		} catch( Exception e ) {
			messages = null;
			last_modified = 0L;
			throw new MessageException("Can't read Message Definition File:  " + e.getMessage());
		}
	}
	

}
