/*
 * Pairs an int key with a mutable value and compares instances by both. matches checks the key
 * first, then the value with null-safe equals. equals reuses matches for any other KeyedData and
 * falls back to identity otherwise, and hashCode combines key and value.
 */
package app.keyed;

import java.util.Arrays;

@SuppressWarnings({"unused"})
public class KeyedData
{
    public int key;
    public Object value;

    public KeyedData(int key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    public boolean matches(int key, Object data)
    {
        if (this.getKey() != key)
        {
            return false;
        }
        if (data == null)
        {
            return this.getData() == null;
        }

        return data.equals(this.getData());
    }

    public int getKey()
    {
        return this.key;

    }

    public Object getData()
    {
        return this.value;

    }

    public void setData(Object data)
    {
        this.value = data;
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(new Object[]{this.key, this.value});
    }

    @Override
    public boolean equals(Object o)
    {
        try
        {
            if (o instanceof KeyedData)
            {
                KeyedData data = (KeyedData) o;
                // For example (3,"a") equals (3,"a") but not (4,"a") or (3,null); an exception
                // from the value's equals is printed and identity decides.
                return this.matches(data.key, data.getData());
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return super.equals(o);
    }
}
