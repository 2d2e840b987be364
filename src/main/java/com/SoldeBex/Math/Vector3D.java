package com.SoldeBex.Math;

import com.SoldeBex.Shared.ExceptionMonitor;

/**
 * Vector calculations
 * 
 */
public class Vector3D{

  public double x = 0;
  public double y = 0;
  public double z = 0;

  public Vector3D(){}
  
  public void set(double x, double y, double z){
    this.x = x;
    this.y = y;
    this.z = z;
  }
  
  public void normalize(){
    try{
      double length_squared = x * x + y * y + z * z;
      if(length_squared < 1e-20) return;
      
      double length = Math.sqrt(length_squared);
      x = x/length;
      y = y/length;
      z = z/length;
      
    }
    catch(Exception e){
      ExceptionMonitor.add(e);
    }
  }
  
  /**
   * Apply cross product of vectors 1 and 2 to store in this vector
   * @param vector1
   * @param vector2
   */
  public void crossProduct(Vector3D vector1,Vector3D vector2 ){
    try{
      double cx = vector1.y * vector2.z - vector1.z * vector2.y;
      double cy = vector1.z * vector2.x - vector1.x * vector2.z;
      z = vector1.x * vector2.y - vector1.y * vector2.x;
      x = cx;
      y = cy;
    }
    catch(Exception e){
      ExceptionMonitor.add(e);
    }

  }
  
  
  /**
   * Apply dot product of vectors 1 and 2: the component products are stored in this vector
   * @param vector1
   * @param vector2
   * @return the dot product, the sum of the component products
   */
  public double dotProduct(Vector3D vector1,Vector3D vector2 ){
    try{
      x = vector1.x * vector2.x;
      y = vector1.y * vector2.y;
      z = vector1.z * vector2.z;
    }
    catch(Exception e){
      ExceptionMonitor.add(e);
    }
    return x + y + z;
  }

}
