/*
 * Loads a contact's photo from the Android contacts provider as a Bitmap, treating the search
 * item's id as the contact row id, and returns null when the contact has no photo.
 */
package com.obsatro.navui.mobilesearchkit.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.SearchItemBitmapLoader;

import java.io.IOException;
import java.io.InputStream;

public class ContactsBitmapLoader implements SearchItemBitmapLoader{

	private final Context context;
	
	public ContactsBitmapLoader(Context context) {
		this.context = context;
	}
	
	@Override
	public Bitmap loadIconAsBitmap(MobileSearchItemImpl mobileSearchItem, int width, int height) {
		Bitmap photo = null;
	    // Appends the item id to the contacts content URI, so the id must be a contacts row id.
	    final Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mobileSearchItem.getId());
	    final ContentResolver resolver = context.getContentResolver();
	    InputStream photoDataStream = null;
	    
	    try
	    {
	    	// This returns null when the contact has no stored photo; decoding is then skipped and
	    	// null is returned.
	    	photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(resolver, photoUri);
	    	if ( photoDataStream != null )
	    	{
		    	BitmapFactory.Options options = new BitmapFactory.Options();
	    		// Turning off density scaling keeps the decoded bitmap at the photo's stored pixel
	    		// size.
	    		options.inScaled = false;    	
	    		photo = BitmapFactory.decodeStream(photoDataStream, null, options);
	    	}
	    }
	    finally
	    {
	        // The stream is closed even if decoding throws; a failure while closing is ignored.
	        if ( photoDataStream != null )
	        	try {
					photoDataStream.close();
				} catch (IOException e) {
				}
	    }
	    return photo;
	}

}
