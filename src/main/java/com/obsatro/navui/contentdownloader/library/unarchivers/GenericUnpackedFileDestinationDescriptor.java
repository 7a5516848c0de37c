/*
 * Carries the decision for one archive entry: the destination kind, the relative path read for
 * LEAVE_DIFFERENT_PATH, and the unarchiver and controller classes that createUnarchiver
 * instantiates by reflection for UNPACK.
 */
package com.obsatro.navui.contentdownloader.library.unarchivers;

import com.obsatro.navui.contentdownloader.library.StreamWrapper;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
* A GenericUnpackedFileDestinationDescriptor provides information on how to further process a file within the unarchiver
*/

public class GenericUnpackedFileDestinationDescriptor<T extends AbstractUnarchiver, S extends FilePathController> implements UnpackedFileDestinationDescriptor {

	private String relativePath;
	private Destination destination;
	private Class<T> unarchiverClass; // Unarchiver used for an unpacked file, e.g. for a tar.gz
	private Class<S> filePathControllerClass; // FilePathController handed to the created unarchiver

	public GenericUnpackedFileDestinationDescriptor(String relativePath, Destination destination, Class<T> unarchiverClass, Class<S> filePathControllerClass)
	{
		this.relativePath = relativePath;
		this.destination = destination;
		this.unarchiverClass = unarchiverClass;
		this.filePathControllerClass = filePathControllerClass;
	}

	@Override
	public Destination getDestination() {
		return destination;
	}

	@Override 
	public String getRelativePath() {
		return relativePath;
	}

	/**
	 * Looks up the public four-argument constructor (StreamWrapper, InputStream, byte[],
	 * FilePathController) and passes it a fresh controller from the class's no-argument
	 * constructor. Every failure yields null instead of an exception: null classes, a missing
	 * constructor, or an interface or abstract controller class that cannot be instantiated.
	 * Descriptors built with null classes, as TarFilePathController builds them, therefore never
	 * produce an unarchiver.
	 */
	@Override
	public Unarchiver createUnarchiver(StreamWrapper parent, InputStream in, byte[] buffer) {
		AbstractUnarchiver unarchiver=null;
		if ((unarchiverClass == null) || (filePathControllerClass == null)) {
			return unarchiver;
		}
		else {
			try {
				Constructor<T> constructor = unarchiverClass.getConstructor(StreamWrapper.class,
						InputStream.class, byte[].class, FilePathController.class);
				try {
					unarchiver = constructor.newInstance(parent, in, buffer, filePathControllerClass.newInstance());
				} catch (IllegalArgumentException e) {
					unarchiver = null;
				} catch (InstantiationException e) {
					unarchiver = null;
				} catch (IllegalAccessException e) {
					unarchiver = null;
				} catch (InvocationTargetException e) {
					unarchiver = null;
				}
			}
			catch (NoSuchMethodException e) {
				unarchiver = null;
			}

			return unarchiver;
		}
	}
}
