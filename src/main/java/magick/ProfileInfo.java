package magick;

/**
 This class manages a color profile, which is the name of the profile, and the
 profile information.
 */
public class ProfileInfo
{
  /**
   * Creates an empty profile.
   */
  public ProfileInfo()
  {
    // Both fields stay null until set through the setters.
    name = null;
    info = null;
  }

  /**
   * Get the profile information (it's a byte array)
   @return a 'byte[]' with the profile information.
   @see #setInfo
   */
  public byte[] getInfo()
  {
    // Returns the stored array itself, so changes the caller makes to it change this profile.
    return info;
  }

  /**
   * Get the name of the profile.
   @return a 'String' with the name of the profile.
   @see #setName
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the color profile information
   @param profile accepts a 'byte[]' with the profile information.
   @see #getInfo
   */
  public void setInfo(byte profile[])
  {
    // Keeps a reference to the caller's array; later changes to that array show up here.
    info = profile;
  }

  /**
   * Sets the name of the profile
   @param profileName is the name of the profile.
   @see #getName
   */
  public void setName(String profileName)
  {
    name = profileName;
  }

  /**
   * Create the class with the passed in profile name, and information
   @param n accepts a 'String' that is the name of a profile
   @param i accepts a 'byte[]' which is the profile information
   */
  public ProfileInfo(String n, byte i[])
  {
    name = n;
    info = i;
  } 

  // Instance variables
  String name;      // the profile name
  /**
   * Package-private, so code in this package can read and write the fields without the accessors.
   */
  byte   info[];    // The profile information
};
