/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanrevo.assistant.picture;

public class GetCameraPicture {

}
