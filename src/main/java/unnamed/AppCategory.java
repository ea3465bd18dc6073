/*
 * Enumerates four constant categories, kept in declaration order.
 */
package unnamed;

public enum AppCategory
{
    
    NORMAL,    
    FUNCTION,   
    MEDIA ,   
    APPLICATIONS;     
}
