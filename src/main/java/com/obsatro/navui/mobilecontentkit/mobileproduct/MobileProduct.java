package com.obsatro.navui.mobilecontentkit.mobileproduct;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.base.Objects;
import com.obsatro.navui.contentkit.Product;

import java.util.Arrays;

/**
 * Responsible for associating the data of a product to an object instance. 
 *
 */
public class MobileProduct implements Product {
    
    private final String id; 
    private final String name;
    
    /**
     * Constructor for constructing the class from an id and name.
     * @param _id The id, must not be null or empty.
     * @param _name The name, must not be null or empty.
     * @throws ProductInstantiationException If the supplied _id or _name is null or empty.
     */
    public MobileProduct(final String _id, final String _name) throws ProductInstantiationException {
        // Both values are validated here, so the id-and-name constructor never yields a product
        // with a null or empty field.
        if (TextUtils.isEmpty(_id)) {
            throw new ProductInstantiationException("Product id cannot be null or empty");
        }
        if (TextUtils.isEmpty(_name)) {
            throw new ProductInstantiationException("Product name cannot be null or empty");
        }
        
        this.id = _id;
        this.name = _name;
    }
 
    /**
     * Skips those checks; fields hold whatever the Parcel supplies, null included. Reads id then
     * name, matching the order in writeToParcel.
     */
    public MobileProduct(final Parcel _parcel) {
        this.id = _parcel.readString();
        this.name = _parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel _dest, final int _flags) {
        _dest.writeString(id);
        _dest.writeString(name);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { id, name });
    }

    @Override
    public boolean equals(final Object _obj) {

        if (_obj == this) {
            return true;
        }
        if (_obj == null) {
            return false;
        }
        // Any Product implementation can be equal to this one when id and name match; the concrete
        // class is not compared.
        if (!(_obj instanceof Product)) {
            return false;
        }
        Product product = (Product) _obj;

        return Objects.equal(getId(), product.getId())
                && Objects.equal(getName(), product.getName());

    }
    
    @Override
    public String toString() {
        return "MobileProduct {id: " + id + ", name: " + name + "}";
    }
    
    public static final Parcelable.Creator<MobileProduct> CREATOR = new Parcelable.Creator<MobileProduct>() {
        @Override
        public MobileProduct createFromParcel(final Parcel _in) {
            return new MobileProduct(_in);
        }

        @Override
        public MobileProduct[] newArray(final int _size) {
            return new MobileProduct[_size];
        }
    };
}
