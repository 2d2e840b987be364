package com.SoldeBex.Math;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.geom.Point2D;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.List;

public class Grid3D_Conversion implements Serializable{
  //the origin of the presentation in world coordinates
  public double originX = 0;
  public double originY = 0;

  //the inline xline number of the origin
  public int inlineOrigin = 0;
  public int crosslineOrigin = 0;

  //the number of inlines and crosslines per 1 bin,
  //i.e. the increment to move between grid lines
  public int inlineStep = 1;
  public int crosslineStep = 1;
    
  public double inlineBinSize = 25;  //in world units
  public double crosslineBinSize = 25;  //in world units
    
  public double angle = 0;
  protected double cosAngle = 0;
  protected double sinAngle = 0;
  
  protected double invInlineStep = 1;
  protected double invCrosslineStep = 1;
  protected double invInlineBinSize = 1;
  protected double invCrosslineBinSize = 1;

  
  //the min and max local indices
  protected int inlineMin, inlineMax, numInline;
  protected int crosslineMin, crosslineMax, numCrossline;
  
  //the upper left corner in local coordinates
  public double minLocalX;
  public double minLocalY;
  
  //the upper left corner in world coordinates
  public double worldX;
  public double worldY;
  
  //some keys
  public static final String EXTRA_KEY;
  public static final String ORIGIN_X_KEY;
  public static final String ORIGIN_Y_KEY;
  public static final String INLINE_ORIGIN_KEY;
  public static final String CROSSLINE_ORIGIN_KEY;
  public static final String INLINE_STEP_KEY;
  public static final String CROSSLINE_STEP_KEY;
  public static final String INLINE_BIN_SIZE_KEY;
  public static final String CROSSLINE_BIN_SIZE_KEY;
  public static final String ANGLE_KEY;

  
  /**
   * Get the number of radians in counter clockwise direction of the inline axis.
   * @return
   */
  public double inlineAngle(){
      return angle;
  }
  
  /**
   * Set the number of radians in counter clockwise direction of the inline axis.
   * @param v
   */
  public void setInlineAngle(double v){
      angle = v;
      computeInternals(true);
  }
  
  /**
   * Set the inline value at the origin.
   * @param v
   */
  public void setInlineAtOrigin(int v){
      inlineOrigin = v;
  }
  
  /**
   * Get the inline value at the origin.
   * @return
   */
  public int inlineAtOrigin(){
      return inlineOrigin;
  }
  
  /**
   * Set the crossline value at the origin.
   * @param v
   */
  public void setCrosslineAtOrigin(int v){
      crosslineOrigin = v;
  }
  
  /**
   * Get the crossline value at the origin.
   * @return the crossline index at the origin
   */
  public int crosslineAtOrigin(){
      return crosslineOrigin;
  }
  
  /**
   * Get the crossline increment.
   * @return the crossline increment
   */
  public int crosslineIncrement(){
      return crosslineStep;
  }
  
  /**
   * Get the inline increment.
   * @return
   */
  public int inlineIncrement(){
      return inlineStep;
  }
  
  /**
   * Set the number of inlines and crosslines
   */
  public void setBinCounts(int ni, int ns){
      inlineMin = 0;
      crosslineMin = 0;
      numInline = ni;
      numCrossline = ns;
      inlineMax = inlineMin + numInline - 1;
      crosslineMax = crosslineMin + numCrossline - 1;
  }
    

  /*
   * Accessors that return the local min/max values of the rectangle that encloses
   * all added points
   */
  public int inlineMin(){return inlineMin;}
  public int inlineMax(){return inlineMax;}
  public int crosslineMin(){return crosslineMin;}
  public int crosslineMax(){return crosslineMax;}
  
  
  /*
   * A launch pad to track the minimum and maximum inline and crossline as 
   * new points are added
   */
  public void prepareRangeFinder(){
    minLocalX = Double.MAX_VALUE;
    minLocalY = Double.MAX_VALUE;
    crosslineMin = Integer.MAX_VALUE;
    crosslineMax = Integer.MIN_VALUE;
    inlineMin = Integer.MAX_VALUE;
    inlineMax = Integer.MIN_VALUE;
  }
  
  /**
   * Add a point to the range finder
   * @param x    the world x
   * @param y    the world y
   */
  public void addToRangeFinder(double x, double y){
    setWorldLocation(x, y);
    inlineMin = Math.min(inlineMin, pointInline);
    inlineMax = Math.max(inlineMax, pointInline);
    crosslineMin = Math.min(crosslineMin, pointCrossline);
    crosslineMax = Math.max(crosslineMax, pointCrossline);
    
    minLocalX = Math.min(minLocalX, localInline);
    minLocalY = Math.min(minLocalY, localCrossline);
    
    worldX = originX + cosAngle * minLocalX - sinAngle * minLocalY;
    worldY = originY + cosAngle * minLocalY + sinAngle * minLocalX;
    
  }

  public void addToRangeFinder(double x, double y, double radius) {
    addToRangeFinder(x-radius,y-radius);
    addToRangeFinder(x-radius,y+radius);
    addToRangeFinder(x+radius,y-radius);
    addToRangeFinder(x+radius,y+radius);
  }
    
  public int numInline(){
    if(inlineMax >= inlineMin){
        return inlineMax - inlineMin + 1;
    }
    return 0;
  }
    
  public int numCrossline(){
      if(crosslineMax >= crosslineMin){
          return crosslineMax - crosslineMin + 1;
      }
      return 0;
  }
  
  /**
   * Initialize all values
   * 
   */
  public Grid3D_Conversion(){
    computeInternals(true);
    prepareRangeFinder();
  }
    

  
  /**
   * Initialize the bin/world conversion
   * @param x_origin_world       The world X coordinate of the lower left corner (min inline/crossline)
   * @param y_origin_world
   * @param inline_origin        The integer inline of the lower left corner
   * @param crossline_origin
   * @param inline_step
   * @param crossline_step       The inline crossline increment (e.g. decimation for display = 2)
   * @param inline_size_world    The world distance for each inline
   * @param crossline_size_world
   * @param inline_angle         The rotation of the inline axis in reference to the world X axis.
   *                             Measured in radians from x axis to inline axis
   */
  public Grid3D_Conversion(double x_origin_world, 
                       double y_origin_world,
                       int inline_origin,
                       int crossline_origin,
                       int inline_step,
                       int crossline_step,
                       double inline_size_world, 
                       double crossline_size_world, 
                       double inline_angle){
    
    originX = x_origin_world;
    originY = y_origin_world;
    inlineOrigin = inline_origin;
    crosslineOrigin = crossline_origin;
    this.inlineStep = inline_step;
    this.crosslineStep = crossline_step;
    this.inlineBinSize = inline_size_world;
    this.crosslineBinSize = crossline_size_world;
    this.angle = inline_angle;
    computeInternals(true);
    prepareRangeFinder();
  }
  
  @Override
  public Grid3D_Conversion clone(){
      Grid3D_Conversion gc = new Grid3D_Conversion();
      gc.originX = originX;
      gc.originY = originY;
      gc.inlineOrigin = inlineOrigin;
      gc.crosslineOrigin = crosslineOrigin;
      gc.inlineStep = inlineStep;
      gc.crosslineStep = crosslineStep;
      gc.inlineBinSize = inlineBinSize;
      gc.crosslineBinSize = crosslineBinSize;
      gc.angle = angle;
      gc.computeInternals(true);
      return gc;
  }

  /**
   * Set the bin size
   * @param i    the bin size of the inline direction
   * @param c    the bin size of the crossline direction
   */
  public void setBinSize(double i, double c){
      inlineBinSize = i;
      crosslineBinSize = c;
      computeInternals(true);
  }
  
  
  public double crosslineBinSize(){
      return crosslineBinSize;
  }
  
  public double inlineBinSize(){
      return inlineBinSize;
  }
  
  public void setOrigin(double x, double y){
    originX = x;
    originY = y;
    computeInternals(true);
  }
  
  public double originX(){
    return originX;
  }
  
  public double originY(){
    return originY;
  }

  /**
   * Load from the file
   * @param raf               the file
   * @throws Exception 
   */
  public void read(RandomAccessFile raf) throws Exception {
      int MAGIC = 1000923;
      
      try{
          int magic = raf.readInt();
          try{
              if(MAGIC != magic) throw new Exception(lookupStrings[2]);
          }
          catch(Exception e){
              throw e;
          }
          
          int v = raf.readInt();
          try{
              if(v == 1000){
                  
                  inlineOrigin = raf.readInt();
                  crosslineOrigin = raf.readInt();
                  inlineStep = raf.readInt();
                  crosslineStep = raf.readInt();
                  originX = raf.readDouble();
                  originY = raf.readDouble();
                  inlineBinSize = raf.readDouble();
                  crosslineBinSize = raf.readDouble();
                  angle = raf.readDouble();
                  computeInternals(true);
              }
              else throw new Exception(lookupStrings[18]);
          }
          catch(Exception e){
              throw e;
          }
      }
      catch(Exception e){
          ExceptionMonitor.add(e);
          throw e;
      }
  }
  
  /**
   * Save the object to the file
   * @param raf
   */
  public void save(RandomAccessFile raf) throws Exception {
      try{
          int MAGIC = 1000923;
          int VERSION = 1000;
          try{
              raf.writeInt(MAGIC);
              raf.writeInt(VERSION);
              if(VERSION == 1000){
                  raf.writeInt(inlineOrigin);
                  raf.writeInt(crosslineOrigin);
                  raf.writeInt(inlineStep);
                  raf.writeInt(crosslineStep);
                  raf.writeDouble(originX);
                  raf.writeDouble(originY);
                  raf.writeDouble(inlineBinSize);
                  raf.writeDouble(crosslineBinSize);
                  raf.writeDouble(angle);
              }
          }
          catch(Exception e){
              throw e;
          }
      }
      catch(Exception e){
          ExceptionMonitor.add(e);
          throw e;
      }
  }
  
  /**
   * Save the object as a parameter tree
   * @param dir
   */
  public void save(String dir) throws Exception {
      try{
          ParameterTree parameters = new ParameterTree();
          parameters.int_put(lookupStrings[11], inlineOrigin);
          parameters.int_put(lookupStrings[4], crosslineOrigin);
          parameters.int_put(lookupStrings[7], inlineStep);
          parameters.int_put(lookupStrings[13], crosslineStep);
          parameters.double_put(lookupStrings[15], originX);
          parameters.double_put(lookupStrings[0], originY);
          parameters.double_put(lookupStrings[3], inlineBinSize);
          parameters.double_put(lookupStrings[10], crosslineBinSize);
          parameters.double_put(lookupStrings[5], angle);
          parameters.save(dir);
      }
      catch(Exception e){
          ExceptionMonitor.add(e);
          throw e;
      }
  }
  
  /**
   * Load the object from a parameter tree
   * @param dir 
   */
  public void read(String dir) throws Exception {
      try{
          ParameterTree parameters = new ParameterTree();
          parameters.read(dir);
          inlineOrigin = parameters.int_get(INLINE_ORIGIN_KEY, 0);
          crosslineOrigin = parameters.int_get(CROSSLINE_ORIGIN_KEY, 0);
          inlineStep = parameters.int_get(INLINE_STEP_KEY, 0);
          crosslineStep = parameters.int_get(CROSSLINE_STEP_KEY, 0);
          originX = parameters.double_get(ORIGIN_X_KEY, 0.);
          originY = parameters.double_get(ORIGIN_Y_KEY, 0.);
          inlineBinSize = parameters.double_get(INLINE_BIN_SIZE_KEY, 0.);
          crosslineBinSize = parameters.double_get(CROSSLINE_BIN_SIZE_KEY, 0.);
          angle = parameters.double_get(ANGLE_KEY, 0.);
          computeInternals(true);
      }
      catch(Exception e){
          ExceptionMonitor.add(e);
          throw e;
      }
  }
    
 
  /**
   * Recompute all transformation values
   * @param update_working whether to reset the range finder
   */
  public void computeInternals(boolean update_working){
    try{
        inlineStep = Math.max(inlineStep, 1);
        invInlineStep = 1. / inlineStep;
        crosslineStep = Math.max(crosslineStep, 1);
        invCrosslineStep = 1. / crosslineStep;
        cosAngle = Math.cos(angle);
        sinAngle = Math.sin(angle);
        
        inlineBinSize = Math.max(10, inlineBinSize);
        crosslineBinSize = Math.max(10, crosslineBinSize);
        
        invInlineBinSize = 1. / inlineBinSize;
        invCrosslineBinSize = 1. / crosslineBinSize;
        
        if(update_working)prepareRangeFinder();
      }
    catch(Exception e){
       ExceptionMonitor.add(e);
    }
  }
  
  
  public double locationWorldX;  //the physical point set by the user
  public double locationWorldY;
	
  public double localInline;    //local coordinates
  public double localCrossline;

  public int inlineIndex;      //the loop indices of the nearest point on the grid
  public int crosslineIndex;

  public int pointInline;        //inline crossline values corresponding to the indices above
  public int pointCrossline;
  
  public int inlineOffset;       //the pointInline minus the inlineMin for the current survey selection
  public int crosslineOffset;
    
  /**
   * Set the world position that corresponds to the approximate inline and crossline indices.
   * Use setInlineCrossline to set the inline and crossline
   * @param x
   * @param y 
   */
  public void setWorldLocation(double x, double y){
    try{
        locationWorldX = x;
        locationWorldY = y;
        x -= originX;
        y -= originY;

        //Xl = cos(theta) * y - sin(theta) * x
        //Yl = cos(theta) * x + sin(theta) * y
        localCrossline = cosAngle * y - sinAngle * x;
        localInline = cosAngle * x + sinAngle * y;

        //The loop indexes to the corresponding point in the array
        inlineIndex = (int)Math.round(localInline * invInlineBinSize);
        crosslineIndex = (int)Math.round(localCrossline * invCrosslineBinSize);

        //Translate to inline crossline values
        pointInline = inlineOrigin + inlineStep * inlineIndex;
        pointCrossline = crosslineOrigin + crosslineStep * crosslineIndex;

        //set local offset for the current selection
        inlineOffset = pointInline - inlineMin;
        crosslineOffset = pointCrossline - crosslineMin;
      }
    catch(Exception e){
        ExceptionMonitor.add(e);
    }
  }	
  
  /**
   * Set the point by inline and crossline
   * @param inline
   * @param crossline
   */
  public void setInlineCrossline(int inline, int crossline){
      try{
        pointInline = inline;
        pointCrossline = crossline;
        
        inlineIndex = (pointInline - inlineOrigin) / inlineStep;
        crosslineIndex = (pointCrossline - crosslineOrigin) / crosslineStep;
        
        localInline = inlineIndex * inlineBinSize;
        localCrossline = crosslineIndex * crosslineBinSize;
        
        //X = Xo + cos(theta) * Xi - sin(theta) * Yi
        //Y = Yo + cos(theta) * Yi + sin(theta) * Xi
        locationWorldX = originX + cosAngle * localInline - sinAngle * localCrossline;
        locationWorldY = originY + sinAngle * localInline + cosAngle * localCrossline; 
      }
      catch(Exception e){
        ExceptionMonitor.add(e);
      }
  }
  
  /**
   * Return the required world Y coordinate
   * @param inline
   * @param crossline 
   * @return 
   */
  public double getWorldY(double inline, double crossline){
      try{
        localInline = ((inline - inlineOrigin) * invInlineStep) * inlineBinSize;
        localCrossline = ((crossline - crosslineOrigin) * invCrosslineStep) * crosslineBinSize;  
        return originY + cosAngle * localCrossline + sinAngle * localInline;
      }
      catch(Exception e){
          ExceptionMonitor.add(e);
          return 0;
      }
  }
  
  public double getWorldX(double inline, double crossline){
     try{
        localInline = ((inline - inlineOrigin) * invInlineStep) * inlineBinSize;
        localCrossline = ((crossline - crosslineOrigin) * invCrosslineStep) * crosslineBinSize;        
        return originX + cosAngle * localInline - sinAngle * localCrossline;
      }
      catch(Exception e){
          ExceptionMonitor.add(e);
          return 0;
      }
  }
 
  /**
   * Return the first inline for the grid
   * @return the minimum inline in the grid
   */
  public int getMinInline(){
      return inlineMin;
  }
  
  /**
   * Return the first crossline for the grid
   * @return the minimum crossline in the grid
   */
  public int getMinCrossline(){
      return crosslineMin;
  }
  
  
  /**
   * Return the last inline for the grid
   * @return the maximum inline in the grid
   */
  public int getMaxInline(){
      return inlineMax;
  }
  
  
  /**
   * Return the last crossline for the grid
   * @return the maximum crossline in the grid
   */
  public int getMaxCrossline(){
      return crosslineMax;
  }
  
  
  
  /**
   * Return the crossline index increment
   * @return 
   */
  public int getCrosslineIncrement(){
      return crosslineStep;
  }
  
  
  /**
   * Return the inline index increment
   * @return 
   */
  public int getInlineIncrement(){
      return inlineStep;
  }
  
  /**
   * Return the number of inlines between min and max
   * @return 
   */
  public int getNumInline(){
      return numInline;
  }
  
  
    
  /**
   * Return the number of crosslines between min and max
   * @return 
   */
  public int getNumCrossline(){
      return numCrossline;
  }
  
  
  
  
  /**
   * Set the grid min and max inline and crossline from a list of survey corner points
   * @param list   List of points representing the extents of the grid
   * @param inset  distance to offset each point outwards
   */
  public void setGridRangeFromPoints(List<Point2D.Double> list, double inset) throws Exception {
    try{
        int n = list.size();
        prepareRangeFinder();
        for(int i = 0; i < n; i++){
            Point2D.Double d = list.get(i);
            double x = d.x;
            double y = d.y;
            try{
                addToRangeFinder(x, y, inset);
            }
            catch(Exception e){
                throw e;
            }
          }
        }
    catch(Exception e){
        throw e;
    }

  }
  
  
  private static String context;
  public static void setContext(String s){
      context = s;
  }
  public static String getContext(){
      return context;
  }
  private static Exception wrapException(Exception e){
        return e;
  }
  
  private static final String[] lookupStrings;
  
  //decode the lookup strings and the keys
  static
  {
    String[] strings = new String[21];
    int stringsCount = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0007';
    setContext("");
    int startPos = -1;
    decode:
    while(true)
    {
      int key = 18;
      startPos++;
      if(startPos + chunkLength > encodedLength) break;
      String chunk = encoded.substring(startPos, startPos + chunkLength);
      int pass = -1;
      while(true)
      {
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        while(true)
        {
          if(charCount <= index)
          {
            String decoded = new String(chars).intern();
            switch(pass)
            {
              case 0:
              {
                strings[stringsCount++] = decoded;
                if((startPos += chunkLength) < encodedLength)
                {
                  chunkLength = encoded.charAt(startPos);
                  break;
                }
                break decode;
              }
              default:
                strings[stringsCount++] = decoded;
                if((startPos += chunkLength) < encodedLength)
                {
                  chunkLength = encoded.charAt(startPos);
                  continue decode;
                }
                //switch to the second encoded block
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\f';
                startPos = -1;
                break;
            }
            key = 34;
            startPos++;
            if(startPos + chunkLength > encodedLength) break decode;
            chunk = encoded.substring(startPos, startPos + chunkLength);
            pass = 0;
            break;
          }
          int mask;
          switch(index % 7)
          {
            case 0:
              mask = 36;
              break;
            case 1:
              mask = 113;
              break;
            case 2:
              mask = 54;
              break;
            case 3:
              mask = 69;
              break;
            case 4:
              mask = 10;
              break;
            case 5:
              mask = 56;
              break;
            default:
              mask = 5;
              break;
          }
          chars[index] = (char)(chars[index] ^ (key ^ mask));
          index++;
        }
      }
    }
    lookupStrings = strings;
    CROSSLINE_ORIGIN_KEY = lookupStrings[12];
    CROSSLINE_BIN_SIZE_KEY = lookupStrings[20];
    EXTRA_KEY = lookupStrings[17];
    INLINE_STEP_KEY = lookupStrings[8];
    ANGLE_KEY = lookupStrings[16];
    INLINE_ORIGIN_KEY = lookupStrings[19];
    INLINE_BIN_SIZE_KEY = lookupStrings[14];
    ORIGIN_X_KEY = lookupStrings[6];
    ORIGIN_Y_KEY = lookupStrings[1];
    CROSSLINE_STEP_KEY = lookupStrings[9];
  }
}
