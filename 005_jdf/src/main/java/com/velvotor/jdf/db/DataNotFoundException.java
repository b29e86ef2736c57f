package com.velvotor.jdf.db;

/**
 * 데이터 조회시 데이터가 존재하지 않을 경우 발생됨.<br>
 * 또한 해당 서비스가 없는 페이지 요청시, 등록된 서비스가 아니라는 에러메세지를 web상으로 알려줄경우<br>
 * DataNotFoundException(String) 생성자를 호출한다.
 */
public class DataNotFoundException extends BusinessException {
	/*
	 * 생성자
	 */
	public DataNotFoundException() {
	}

	/**
	 * @param message
	 */
	public DataNotFoundException(String message) {
		// Message is passed to BusinessException so it can be shown on the page.
		super(message);
	}

}
