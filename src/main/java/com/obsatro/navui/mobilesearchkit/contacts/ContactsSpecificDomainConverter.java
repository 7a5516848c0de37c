/*
 * Converts address labels between an internal numeric type code and client-facing Android
 * resources, changing each address in place. Going from client to internal turns a label string
 * resource id into the type code and clears the icon id and icon file name. Going from internal to
 * client does the reverse: it sets the label string, the drawable icon and an icon file path built
 * from the item's provider id. internalToClientConverter wraps the internal-to-client step as an
 * RxJava Function. A round trip does not always restore the original type, because CUSTOM and
 * OTHER share one label.
 */
package com.obsatro.navui.mobilesearchkit.contacts;

import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;

import io.reactivex.functions.Function;

import com.obsatro.mobilesearchport.R;

public final class ContactsSpecificDomainConverter {
	
	/**
	 * Changes the given item in place and returns the same instance. A null address list counts as
	 * zero addresses.
	 */
	public static final Function<MobileSearchItemImpl,MobileSearchItemImpl> internalToClientConverter =
		    new Function<MobileSearchItemImpl, MobileSearchItemImpl>()
		    	{
		    		@Override
		    		public MobileSearchItemImpl apply(MobileSearchItemImpl p1)
		    		{
		    			int addressCount = p1.getAddresses() != null ? p1.getAddresses().size() : 0;
		    			for (int i = 0; i < addressCount; i++)
		    			{
		    				MobileSearchAddressImpl address = p1.getAddresses().get(i);
		    				fromInternalToClientDomain(address, p1);
		    			}
		    			return p1;
		    		}
		    	};
		    	
		    
	private ContactsSpecificDomainConverter()
	{
		
	}
	
	public enum AddressType {
		
		/**
		 * The first argument is the internal type code: 1, 2 and 3 here, and 0 for CUSTOM.
		 */
		HOME (1, R.string.tt_label_home, R.drawable.com_obsatro_navui_searchkit_ic_home,"_def_home.png" ),
		WORK (2, R.string.tt_label_work, R.drawable.com_obsatro_navui_searchkit_ic_work, "_def_work.png" ),
		OTHER (3, R.string.tt_label_other, R.drawable.com_obsatro_navui_searchkit_ic_other, "_def_other.png" ),
		/**
		 * CUSTOM shares OTHER's label string, and values() runs in declaration order.
		 * decodeFromLabelId therefore returns OTHER for that label, so a CUSTOM address (0) comes
		 * back as 3.
		 */
		CUSTOM (0, R.string.tt_label_other, R.drawable.com_obsatro_navui_searchkit_ic_custom, "_def_custom.png");
		
		
		
		private final int value;
		private final int labelResId;
		private final int iconResId;
		private final String iconFileSuffix;
		
		/**
		 * Both decoders return this when nothing matches.
		 */
		public static final AddressType DEFAULT = HOME;
		
		AddressType (int address_type_value, int labelResId, int iconResId, String iconFileSuffix) {
			this.value = address_type_value;
			this.labelResId = labelResId;
			this.iconResId = iconResId;
			this.iconFileSuffix = iconFileSuffix;
		}
		
		public final int getValue() {
			return this.value;
		}
		
		public final int getLabelId() {
			return this.labelResId;
		}
		
		public final int getIconId() {
			return this.iconResId;
		}
		
		public final String getIconPath(final String providerId) {
			// With provider id "p", HOME gives "p_def_home.png".
			return providerId + iconFileSuffix;
		}
		
		/**
		 * A linear search by code. For example, decode(2) gives WORK, and an unknown code such as
		 * 7 gives HOME.
		 */
		public static AddressType decode (int value)
		{
			for (AddressType addressType : values())
			{
				if (addressType.getValue() == value)
					return addressType;
			}
			return DEFAULT;
		}
		
		public static AddressType decodeFromLabelId (int labelId)
		{
			for (AddressType addressType : values())
			{
				if (addressType.getLabelId() == labelId)
					return addressType;
			}
			return DEFAULT;
		}
		
	}
	
	/**
	 * Equals 1, HOME's code.
	 */
	public static final int defaultAddressTypeValue = AddressType.HOME.getValue();
	private static final String noIconFileName = null; 
	
	
	public static void fromClientToInternalDomain (MobileSearchItemImpl item)
	{
		if (item != null && item.getAddresses() != null)
			for (MobileSearchAddressImpl address : item.getAddresses())
			{
				// The client label resource id becomes the internal code; any label that matches
				// no type becomes 1 (HOME).
				address.setLabelId(AddressType.decodeFromLabelId(address.getLabelId()).getValue());
				address.setIconId(0);
				address.setIconFileName(noIconFileName);
			}
	}
	
	public static void fromInternalToClientDomain (MobileSearchAddressImpl address, MobileSearchItemImpl item)
	{
		AddressType internal = AddressType.decode(address.getLabelId());
		address.setLabelId(internal.getLabelId());
		address.setIconId(internal.getIconId());
		// Reads the item's provider id, so item must be non-null here.
		address.setIconFileName(internal.getIconPath(item.getProviderId()));
	}
	
	public static void fromInternalToClientDomain (MobileSearchItemImpl item)
	{
		// Unlike fromClientToInternalDomain, this does not check whether item is null.
		if (item.getAddresses() != null)
			for (MobileSearchAddressImpl address : item.getAddresses())
			{
				fromInternalToClientDomain(address, item);
			}
	}
	
	
}
