package com.velvotor.jdf.db;

/**
 *  Transaction 결과값이 예상과 다를 경우 에러가 발생해도 정상적인 메시지를 반환하여야 할 경우가 있다.<br>
 * 이떄 정상적인 메시지를 반환될 수 있도록 Request는 Error 상태가 되지 않도록 하기 위하여, 발생되는 Exception.<br>
 * 일반적으로 입력 값이 예상 값의 결과와 틀릴 경우 발생됨. <br>
 * 또한 web 상에 에러 메시지를 알려줄 경우 BusinessException(String) 생성자 호출.
 */
public class BusinessException extends Exception {
	/**
	 * Leaves the message null; use the String constructor when the text is shown to the user.
	 */
	public BusinessException() {
	}

	/**
	 * 생성자
	 * @param message - 에러 발생 후 반환 메시지
	 */
	public BusinessException(String message) {
		super(message);
	}

}
