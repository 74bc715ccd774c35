/*
 * Holds a category's name and id as strings; the fields are package-private, so same-package code
 * may set them without the accessors.
 */
package x.project.IJewel.Data;

public class Data_Category
{
    String Name;
    String Id;

    public String getName()
    {
        return Name;
    }

    public void setName( String p_Name )
    {
        this.Name = p_Name;
    }

    public String getID()
    {
        return Id;
    }

    public void setID( String p_ID )
    {
        this.Id = p_ID;
    }
}
