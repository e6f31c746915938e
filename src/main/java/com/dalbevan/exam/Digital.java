package com.dalbevan.exam;

/**
 * Holds the one-based question number shown in a grid cell, plus two ints that the constructor
 * stores and the getters return unchanged.
 */
public class Digital {  
	  
    private int id;
    private int selectAnswerD;
    private int resultD;  
  
    public Digital(int id, int selectAnswerD,int resultD) {  
        this.id = id;  
        this.selectAnswerD=selectAnswerD;
        this.resultD=resultD;
    }  
  
    public int getId() {  
        return id;  
    }  
  
    public int getSelectAnswer() {  
        return selectAnswerD;
    }  
    public int getResult() {  
        return resultD;
    } 
}
