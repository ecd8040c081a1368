package dlcs.core;

/**
 * RRoute implements setName by ignoring it; its name follows its RLine.
 */
public interface Representation {
    /**
     * DLCS内ユニークな名前を返します。
     *
     * @return DLCS内ユニークな名前
     */
    String getName();
    
    /**
     * 名前を変更します。
     *
     * @param name
     *        新しい名前
     */
    void setName(String name);
  
    void setUserData(Object userData);
    
    Object getUserData();
}
